/*
 * Defines four GenBox upgrades, each with a menu slot, a max level, a display name, an icon
 * material and description lines. getMenuIcon builds the menu item for the current level, showing
 * either the cost of the next level or a max-level notice. onPurchase checks that a member can pay
 * for a given level and charges them. Costs grow linearly with the level and are the same for
 * every upgrade.
 */
package net.syneren.common.modules.modules.genbox;

import com.cryptomorin.xseries.XSound;

import lombok.Getter;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

@Getter
public enum GenBoxUpgrade {

    /**
     * Arguments follow constructor order: slot, maxLevel, name, material and description.
     */
    FORTUNE(10, 10, "Fortune", Material.DIAMOND, new String[] {
            "&7Fortune makes more blocks drop",
            "&7when mined."
    }),

    GEN_SPEED(12, 20, "Generation Speed", Material.FEATHER, new String[] {
            "&7Generation Speed makes blocks",
            "&7respawn faster."
    }),

    QUALITY(14, 20, "Quality", Material.GOLD_INGOT, new String[] {
            "&7Quality makes the type of blocks",
            "&7spawning better."
    }),

    SELL_MULTIPLIER(16, 15, "Sell Multiplier", Material.EMERALD, new String[] {
            "&7Adds a sell multiplier",
            "&7to your sell all option",
            "&7in the gen box."
    });


    private final int slot, maxLevel;
    private final String name;
    private final Material material;
    private final String[] description;

    /**
     * level is the current level, and the price shown is for level + 1. For example, at level 3
     * the lore shows 4 × 500000 = 2000000 money and 4 × 15000 = 60000 experience.
     */
    public ItemBuilder getMenuIcon(int level) {
        ItemBuilder itemBuilder = new ItemBuilder(material);
        itemBuilder.setName("&e&l" + getName() + " Upgrade &7(" + Roman.numeralOf(level) + ")");
        itemBuilder.addLoreLines("&7Upgrade your GenBox to improve",
                "&7it even more.",
                "",
                "&7Description:");
        itemBuilder.addLoreLines(description);
        // At or above maxLevel (for example, FORTUNE at 10), no cost is shown, but the click line
        // below is still added.
        if(level >= maxLevel) {
            itemBuilder.addLoreLines("", "&cUpgrade has reached the",
                    "&cmax level.", "");
        } else {
            itemBuilder.addLoreLines("", "&7Costs:",
                    " &8▪ &2$&a" + Util.format(getMoneyCosts(level + 1)),
                    " &8▪ &b" + Util.format(getExpCosts(level + 1)) + " Experience", "");
        }
        itemBuilder.addLoreLines("&a&lClick here&a to upgrade");
        return itemBuilder;
    }

    public int getExpCosts(int level) {
        // Linear in the level; level 10 costs 150000 experience.
        return level * 15000;
    }

    public int getMoneyCosts(int level) {
        // Level 10 costs 5000000. The largest maxLevel here, 20, costs 10000000, which is well
        // within int range.
        return level * 500000;
    }

    /**
     * level is the level being bought, so pass the next level to match the price on the icon.
     * Experience is checked before money, and nothing is taken unless both checks pass. On
     * success, experience is taken first, then money, and true is returned.
     */
    public boolean onPurchase(Member member, int level) {
        if(member.getExperience() < getExpCosts(level)) {
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 2.0f, 0.0f);
            member.msg("&c&l(!)&c You do not have enough experience to purchase this upgrade.");
            return false;
        } else if(!member.hasMoney(getMoneyCosts(level))) {
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 2.0f, 0.0f);
            member.msg("&c&l(!)&c You do not have enough money to purchase this upgrade.");
            return false;
        }

        member.takeExperience(getExpCosts(level));
        member.removeMoney(getMoneyCosts(level));

        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 2.0f, 0.0f);

        return true;
    }

    GenBoxUpgrade(int slot, int maxLevel, String name, Material material, String[] description) {
        this.slot = slot;
        this.maxLevel = maxLevel;
        this.name = name;
        this.material = material;
        this.description = description;
    }
}
