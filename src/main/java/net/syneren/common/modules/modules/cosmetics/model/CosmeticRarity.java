/*
 * Defines five rarity tiers, each with a numeric id, display and internal names, a colour code
 * converted by Util.color, a chance value and a firework colour. getById looks a tier up by its
 * id, and getRandom draws a tier from a fixed roll table.
 */
package net.syneren.common.modules.modules.cosmetics.model;

import java.util.Random;

import lombok.Getter;

import net.syneren.common.utils.Util;

import org.bukkit.Color;

@Getter
public enum CosmeticRarity {

    TIER_1( 1, "Common", "common", "&a", 69.93F, Color.fromRGB(180, 180, 180)),
    TIER_2( 2, "Rare", "rare", "&b", 20.98f, Color.fromRGB(55, 196, 255)),
    TIER_3( 3, "Epic", "epic", "&d", 6.99f, Color.fromRGB(170, 47, 255)),
    TIER_4( 4, "Legendary", "legendary", "&6&l", 1.75f, Color.fromRGB(255, 192, 4)),
    TIER_5( 5, "Mythical", "mythical", "&c&l", 0.35f, Color.fromRGB(220, 0, 0))
    ;

    private static final Random random = new Random();
    private static final CosmeticRarity[] CACHE = CosmeticRarity.values();

    private String displayName;
    private String internalName;
    private String color;
    private String plainColor;
    private float chance;
    private Color fireworkColor;
    private int id;

    CosmeticRarity(int id, String displayName, String internalName, String color, float chance, Color fireworkColor) {
        this.id = id;
        this.displayName = displayName;
        this.internalName = internalName;
        this.color = Util.color(color);
        this.plainColor = Util.color(color);
        this.chance = chance;
        this.fireworkColor = fireworkColor;
    }

    /**
     * Scans the tiers in order and returns null for an id outside 1 to 5.
     */
    public static CosmeticRarity getById(int id) {
        for (CosmeticRarity rarity : values()) {
            if (rarity.getId() == id) return rarity;
        }
        return null;
    }

    public static CosmeticRarity getRandom() {
        // r is uniform over 1 to 100, so the branches give TIER_1 for 1 to 64, TIER_2 for 65 to
        // 69, TIER_3 for 70 to 79, TIER_4 for 80 to 94 and TIER_5 for 95 to 100. A roll of 82, for
        // example, yields TIER_4.
        int r = random.nextInt(100) + 1;
        if (r > 60) {
            if (r >= 95) {
                return TIER_5;
            } else if (r >= 80) {
                return TIER_4;
            } else if (r >= 70) {
                return TIER_3;
            } else if (r >= 65) {
                return TIER_2;
            }
            return TIER_1;
        }
        return TIER_1;
    }

    /**
     * Stores the string as given in both fields, without the Util.color conversion that the
     * constructor applies.
     */
    public void setColor(String color) {
        this.color = color;
        this.plainColor = color;
    }

}
