// Stand-in for the Minecraft 1.8.8 server's enchantment types.
package net.minecraft.server.v1_8_R3;

public class Enchantment {
    /**
     * Only the three bow enchantments exist in this stub.
     */
    public static final Enchantment ARROW_DAMAGE = new Enchantment(48);
    public static final Enchantment ARROW_KNOCKBACK = new Enchantment(49);
    public static final Enchantment ARROW_FIRE = new Enchantment(50);

    public final int id;

    private Enchantment(int id) {
        this.id = id;
    }
}
