// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.potion;

import java.util.Arrays;
import java.util.Locale;

public class PotionEffectType {
    private static final PotionEffectType[] byId = new PotionEffectType[24];

    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED", 1.0);
    public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW", 0.5);
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING", 1.5);
    public static final PotionEffectType SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING", 0.5);
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE", 1.0);
    public static final PotionEffectType HEAL = new PotionEffectType(6, "HEAL", 1.0);
    public static final PotionEffectType HARM = new PotionEffectType(7, "HARM", 0.5);
    public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP", 1.0);
    public static final PotionEffectType CONFUSION = new PotionEffectType(9, "CONFUSION", 0.25);
    public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION", 0.25);
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE", 1.0);
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE", 1.0);
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING", 1.0);
    public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY", 1.0);
    public static final PotionEffectType BLINDNESS = new PotionEffectType(15, "BLINDNESS", 0.25);
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION", 1.0);
    public static final PotionEffectType HUNGER = new PotionEffectType(17, "HUNGER", 0.5);
    public static final PotionEffectType WEAKNESS = new PotionEffectType(18, "WEAKNESS", 0.5);
    public static final PotionEffectType POISON = new PotionEffectType(19, "POISON", 0.25);
    public static final PotionEffectType WITHER = new PotionEffectType(20, "WITHER", 0.25);
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectType(21, "HEALTH_BOOST", 1.0);
    public static final PotionEffectType ABSORPTION = new PotionEffectType(22, "ABSORPTION", 1.0);
    public static final PotionEffectType SATURATION = new PotionEffectType(23, "SATURATION", 1.0);

    private final int id;
    private final String name;
    private final double durationModifier;

    protected PotionEffectType(int id, String name, double durationModifier) {
        this.id = id;
        this.name = name;
        this.durationModifier = durationModifier;
        // Bukkit fills this table when the server registers its effect types, not in the
        // constructor; here each constant registers itself, and an id of 24 or more throws
        // ArrayIndexOutOfBoundsException.
        byId[id] = this;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public boolean isInstant() { return this == HEAL || this == HARM || this == SATURATION; }

    @Override
    public boolean equals(Object obj) { return obj instanceof PotionEffectType && ((PotionEffectType) obj).id == id; }

    @Override
    public int hashCode() { return id; }

    @Override
    public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }

    public static PotionEffectType getById(int id) { return id >= 0 && id < byId.length ? byId[id] : null; }

    public static PotionEffectType getByName(String name) {
        if (name == null) return null;
        for (PotionEffectType t : byId) if (t != null && t.name.equalsIgnoreCase(name.toUpperCase(Locale.ROOT))) return t;
        return null;
    }

    /**
     * Bukkit's values() leaves out the unused slot 0; this copy keeps it, so its first element is
     * null.
     */
    public static PotionEffectType[] values() { return Arrays.copyOf(byId, byId.length); }
}
