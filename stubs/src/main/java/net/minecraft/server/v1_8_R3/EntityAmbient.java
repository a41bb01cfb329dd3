// Stand-in for the Minecraft 1.8.8 server's ambient mob.
package net.minecraft.server.v1_8_R3;

public abstract class EntityAmbient extends EntityInsentient {
    public EntityAmbient(World world) {
        super(world);
    }
}
