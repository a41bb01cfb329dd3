// Stand-in for the Minecraft 1.8.8 server's creature.
package net.minecraft.server.v1_8_R3;

public abstract class EntityCreature extends EntityInsentient {
    public EntityCreature(World world) {
        super(world);
    }
}
