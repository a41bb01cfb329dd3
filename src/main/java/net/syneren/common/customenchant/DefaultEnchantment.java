/*
 * Maps a fixed set of Bukkit enchantments to readable display names. getByName can then turn text
 * input into a Bukkit enchantment, and max levels can be read through the enum. Each constant
 * keeps its display name and the Bukkit enchantment it wraps.
 */
package net.syneren.common.customenchant;

import org.bukkit.enchantments.Enchantment;

public enum DefaultEnchantment {

    EFFICIENCY("Efficiency", Enchantment.DIG_SPEED),
    UNBREAKING("Unbreaking", Enchantment.DURABILITY),
    FORTUNE("Fortune", Enchantment.LOOT_BONUS_BLOCKS),
    SHARPNESS("Sharpness", Enchantment.DAMAGE_ALL),
    INFINITY("Infinity", Enchantment.ARROW_INFINITE),
    FLAME("Flame", Enchantment.ARROW_FIRE),
    PUNCH("Punch", Enchantment.ARROW_KNOCKBACK),
    POWER("Power", Enchantment.ARROW_DAMAGE),
    LOOTING("Looting", Enchantment.LOOT_BONUS_MOBS),
    FIRE_ASPECT("Fire Aspect", Enchantment.FIRE_ASPECT),
    SILKTOUCH("Silktouch", Enchantment.SILK_TOUCH),
    THORNS("Thorns", Enchantment.THORNS),

    // protection enchants
    PROTECTION("Protection", Enchantment.PROTECTION_ENVIRONMENTAL),
    FIRE_PROTECTION("Fire Protection", Enchantment.PROTECTION_FIRE),
    FEATHER_FALLING("Feather Falling", Enchantment.PROTECTION_FALL),
    BLASE_PROTECTION("Blast Protection", Enchantment.PROTECTION_EXPLOSIONS),
    PROJECTILE_PROTECTION("Projectile Protection", Enchantment.PROTECTION_PROJECTILE),

    // helmet enchants
    RESPIRATION("Respiration", Enchantment.OXYGEN),
    AQUA_AFFINITY("Aqua Affinity", Enchantment.WATER_WORKER),

    // boots
    DEPTH_STRIDER("Depth Strider", Enchantment.DEPTH_STRIDER),

    // sword
    SMITE("Smite", Enchantment.DAMAGE_UNDEAD),
    BANE_OF_ARTHROPODS("Bane of Arthropods", Enchantment.DAMAGE_ARTHROPODS),
    KNOCKBACK("Knockback", Enchantment.KNOCKBACK),

    // fishing rod
    LUCK("Luck of the Sea", Enchantment.LUCK),
    LURE("Lure", Enchantment.LURE);

    private final String name;
    private final Enchantment enchantment;

    /**
     * Both values are final and set once per constant; getName returns the display string passed
     * here, while name() still gives the constant's identifier.
     */
    DefaultEnchantment(String name, Enchantment enchantment){
        this.name = name;
        this.enchantment = enchantment;
    }

    /**
     * Searches for the given enchantname and returns the DefaultEnchantment
     * @param name the Enchantment name that should be searched for
     * @return returns the DefaultEnchantment or null
     */
    public static DefaultEnchantment getByName(String name){
        // Constants are tried in declaration order, and for each one the display name is compared
        // before the constant name, both ignoring case. So "fire aspect" matches FIRE_ASPECT
        // through its display name and "fire_aspect" through name(). A null name throws
        // NullPointerException at the first comparison, and no match returns null.
        for(DefaultEnchantment enchantments : DefaultEnchantment.values()){
            if(name.equalsIgnoreCase(enchantments.getName())){
                return enchantments;
            }
            if(name.equalsIgnoreCase(enchantments.name())){
                return enchantments;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    /**
     * Read from the wrapped Bukkit enchantment on each call, not stored in the constant.
     */
    public int getMaxLevel(){
        return enchantment.getMaxLevel();
    }
}
