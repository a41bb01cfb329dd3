// Stand-in for the Minecraft 1.8.8 server's monster.
package net.minecraft.server.v1_8_R3;

public abstract class EntityMonster extends EntityCreature {
    public EntityMonster(World world) {
        super(world);
    }
}
