package net.syneren.common.utils;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Material;

/**
 * Materials whose names differ between versions, resolved for the running one.
 */
public class MaterialUtil {

    /**
     * Resolved once at class load; XSeries gives null here if the running version has no such
     * material.
     */
    public static final Material BED = XMaterial.RED_BED.parseMaterial();
    public static final Material GOLD_SWORD = XMaterial.GOLDEN_SWORD.parseMaterial();
    /**
     * The placed sugar cane block, which is a different material from the item before 1.13.
     */
    public static final Material CANE_BLOCK = Material.getMaterial("SUGAR_CANE_BLOCK") != null
            ? Material.getMaterial("SUGAR_CANE_BLOCK") : XMaterial.SUGAR_CANE.parseMaterial();

    /**
     * The name check also catches the sugar cane item on versions where it differs from the placed
     * block.
     */
    public static boolean isCane(Material material) {
        return material != null && (material == CANE_BLOCK || material.name().equals("SUGAR_CANE"));
    }

    /**
     * Matches every sign variant by name, e.g. OAK_SIGN and OAK_WALL_SIGN.
     */
    public static boolean isSign(Material material) {
        return material != null && material.name().contains("SIGN");
    }

    /**
     * Before 1.13 a player head is a skull item with durability 3.
     */
    public static boolean isPlayerHead(Material material, short durability) {
        if (material == null) {
            return false;
        }
        if (material.name().equals("PLAYER_HEAD")) {
            return true;
        }
        return material.name().equals("SKULL_ITEM") && durability == 3;
    }
}
