/*
 * Lists the item categories a custom enchant can target. Each constant pairs a display name, an
 * icon material and a list of materials in that category. The lists come from Item helper methods
 * that run once, when the enum is first initialized.
 */
package net.syneren.common.customenchant;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import net.syneren.common.utils.item.Item;

import org.bukkit.Material;

public enum CEType {
    ALL("All", Material.BEACON, Item.isAll()),
    ARMOR("Armor", Material.DIAMOND_CHESTPLATE, Item.isArmor()),
    HELMET("Helmet", Material.DIAMOND_HELMET, Item.isHelmet()),
    CHESTPLATE("Chestplate", Material.DIAMOND_CHESTPLATE, Item.isChestplate()),
    BOOTS("Boots", Material.DIAMOND_BOOTS, Item.isBoots()),
    BOW("Bow", Material.BOW, Item.isBow()),
    WEAPON("Weapon", Material.DIAMOND_SWORD, Item.isWeapon()),
    SWORD("Sword", Material.DIAMOND_SWORD, Item.isSword()),
    AXE("Axe", Material.DIAMOND_AXE, Item.isAxe()),
    /**
     * TOOL and UTILITY share the shovel icon, which is resolved through XSeries' XMaterial rather
     * than a direct Material constant.
     */
    TOOL("Tool", XMaterial.DIAMOND_SHOVEL.parseMaterial(), Item.isTool()),
    HOE("Hoe", Material.DIAMOND_HOE, Item.isHoe()),
    UTILITY("Utility", XMaterial.DIAMOND_SHOVEL.parseMaterial(), Item.isUtility()),
    PICKAXE("Pickaxe", Material.DIAMOND_PICKAXE, Item.isPickaxe()),
    FISHING_ROD("Fishing Rod", Material.FISHING_ROD, Item.isFishingRod()),
    /**
     * SPECIAL reuses the same material list as ALL but has its own name and icon.
     */
    SPECIAL("Special Items", Material.NETHER_STAR, Item.isAll());

    private final String name;
    private final Material icon;
    private final List<Material> items;

    CEType(String name, Material icon, List<Material> items) {
        this.name = name;
        this.icon = icon;
        this.items = items;
    }

    public String getFullName() {
        // Appends "s" to the name for every constant except BOOTS, ARMOR and ALL. For example,
        // SWORD gives "Swords" while BOOTS stays "Boots".
        return (this == BOOTS  || this == ARMOR || this == ALL ? getName() : getName() + "s");
    }

    public String getName() {
        return name;
    }

    public Material getIcon() {
        return icon;
    }

    public List<Material> getItems() {
        return items;
    }
}
