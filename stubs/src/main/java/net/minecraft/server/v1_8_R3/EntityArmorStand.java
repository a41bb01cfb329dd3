// Stand-in for the Minecraft 1.8.8 server's armor stand.
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends EntityLiving {
    private boolean gravity = true;
    private boolean marker;

    public EntityArmorStand(World world) {
        super(world);
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    /**
     * Marker stands have no hit box.
     */
    public void n(boolean marker) {
        this.marker = marker;
    }
}
