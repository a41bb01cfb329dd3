// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class Potion {
    private static final int EXTENDED_BIT = 0x40, POTION_BIT = 0xF, SPLASH_BIT = 0x4000, TIER_BIT = 0x20, TIER_SHIFT = 5;
    private final PotionType type;
    private int level = 1;
    private boolean splash;
    private boolean extended;

    public Potion(PotionType type) { this.type = type; }

    public Potion(PotionType type, int level) {
        this(type);
        // Bukkit rejects levels other than 1 or 2 here; this stub accepts any level.
        this.level = level;
    }

    public Potion(PotionType type, int level, boolean splash) {
        this(type, level);
        this.splash = splash;
    }

    public Potion(PotionType type, int level, boolean splash, boolean extended) {
        this(type, level, splash);
        this.extended = extended;
    }


    public void apply(ItemStack to) {
        if (to.getType() != Material.POTION) throw new IllegalArgumentException("given itemstack is not a potion");
        to.setDurability(toDamageValue());
    }

    public void apply(LivingEntity to) { to.addPotionEffects(getEffects()); }

    public Collection<PotionEffect> getEffects() {
        List<PotionEffect> effects = new ArrayList<>();
        if (type != null && type.getEffectType() != null) {
            PotionEffectType effect = type.getEffectType();
            // Bukkit takes the effects from the server's potion brewer; this stub works out the
            // duration itself from fixed tick counts.
            int duration = effect.isInstant() ? 1 : (int) ((extended ? 9600 : 3600) / (double) level * (splash ? 0.75 : 1));
            effects.add(new PotionEffect(effect, duration, level - 1));
        }
        return effects;
    }

    public int getLevel() { return level; }
    public PotionType getType() { return type; }
    public boolean hasExtendedDuration() { return extended; }
    public boolean isSplash() { return splash; }
    public void setSplash(boolean isSplash) { splash = isSplash; }
    /**
     * Bukkit checks the level against the type's maximum level; this stub stores any value.
     */
    public void setLevel(int level) { this.level = level; }

    public short toDamageValue() {
        if (type == PotionType.WATER) return 0;
        int damage = type == null ? 0 : ((level - 1) << TIER_SHIFT) | type.getDamageValue();
        if (splash) damage |= SPLASH_BIT;
        if (extended) damage |= EXTENDED_BIT;
        return (short) damage;
    }

    public ItemStack toItemStack(int amount) { return new ItemStack(Material.POTION, amount, toDamageValue()); }

    public static Potion fromDamage(int damage) {
        PotionType type = PotionType.getByDamageValue(damage & POTION_BIT);
        Potion potion = new Potion(type == PotionType.WATER && damage != 0 ? null : type);
        if (potion.type != null && potion.type != PotionType.WATER) potion.level = ((damage & TIER_BIT) >> TIER_SHIFT) + 1;
        potion.splash = (damage & SPLASH_BIT) != 0;
        potion.extended = (damage & EXTENDED_BIT) != 0;
        return potion;
    }

    public static Potion fromItemStack(ItemStack item) {
        if (item == null) throw new IllegalArgumentException("item cannot be null");
        if (item.getType() != Material.POTION) throw new IllegalArgumentException("item is not a potion");
        return fromDamage(item.getDurability());
    }
}
