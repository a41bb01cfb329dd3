// Stand-in for the Minecraft 1.8.8 server's attribute registry.
package net.minecraft.server.v1_8_R3;

public class GenericAttributes {
    public static final IAttribute maxHealth = new AttributeRanged("generic.maxHealth", 20.0D);
    public static final IAttribute FOLLOW_RANGE = new AttributeRanged("generic.followRange", 32.0D);
    public static final IAttribute c = new AttributeRanged("generic.knockbackResistance", 0.0D);
    public static final IAttribute MOVEMENT_SPEED = new AttributeRanged("generic.movementSpeed", 0.7D);
    public static final IAttribute ATTACK_DAMAGE = new AttributeRanged("generic.attackDamage", 2.0D);
}
