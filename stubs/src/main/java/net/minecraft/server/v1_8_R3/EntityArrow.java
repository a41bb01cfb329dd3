// Stand-in for the Minecraft 1.8.8 server's arrow.
package net.minecraft.server.v1_8_R3;

public class EntityArrow extends Entity {
    private double damage = 2.0D;
    private int knockbackStrength;

    public EntityArrow(World world) {
        super(world);
    }

    public void b(double damage) {
        this.damage = damage;
    }

    public double j() {
        return damage;
    }

    public void setKnockbackStrength(int knockbackStrength) {
        this.knockbackStrength = knockbackStrength;
    }
}
