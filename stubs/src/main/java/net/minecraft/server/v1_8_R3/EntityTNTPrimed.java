// Stand-in for the Minecraft 1.8.8 server's primed TNT.
package net.minecraft.server.v1_8_R3;

public class EntityTNTPrimed extends Entity {
    private EntityLiving source;

    public EntityTNTPrimed(World world) {
        super(world);
    }
}
