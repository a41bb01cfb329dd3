// Stand-in for the Minecraft 1.8.8 server's golem.
package net.minecraft.server.v1_8_R3;

public abstract class EntityGolem extends EntityCreature {
    public EntityGolem(World world) {
        super(world);
    }
}
