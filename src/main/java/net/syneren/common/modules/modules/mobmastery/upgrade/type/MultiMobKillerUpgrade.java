/*
 * Implements Multi Killer, which counts one stacked mob death as several kills and multiplies the
 * drops to match. The icon uses three extra placeholders for the double, triple and penta chances,
 * each half of the one before. On activation a kill type is rolled and the drops list is grown.
 * The member then gets an action bar message, and the event is told how many stacked mobs to
 * remove.
 */
package net.syneren.common.modules.modules.mobmastery.upgrade.type;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMember;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgrade;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class MultiMobKillerUpgrade extends MobMasteryUpgrade {
    @Override
    public String getName() {
        return "Multi Killer";
    }

    @Override
    public MobMasteryUpgradeType getType() {
        return MobMasteryUpgradeType.MULTI_KILLER;
    }

    @Override
    public int getMaxLevel() {
        return 4;
    }

    @Override
    public ItemBuilder getDefaultIcon() {
        return new ItemBuilder(XMaterial.DIAMOND_SWORD.parseItem())
                .setName("&b&lMulti Killer")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", " &8▪&7 Costs: &6{costs}", "",
                        " &8▪&7 Upgrade:", " &8▪&7 {chance_double}% for a double kill", " &8▪&7 {chance_triple}% for a triple kill", " &8▪&7 {chance_penta}% for a penta kill", " &8▪&7 This will kill the mob multiple", " &8▪&7 times dropping more loot.", "");
    }

    @Override
    public ItemBuilder getDefaultMaxIcon() {
        return new ItemBuilder(XMaterial.DIAMOND_SWORD.parseItem())
                .setName("&b&lMulti Killer")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", "", " &8▪&7 Upgrade:", " &8▪&7 {chance_double}% for a double kill", " &8▪&7 {chance_triple}% for a triple kill", " &8▪&7 {chance_penta}% for a penta kill", " &8▪&7 This will kill the mob multiple", " &8▪&7 times dropping more loot.");
    }

    @Override
    public PlaceholderBuilder getExtraPlaceholders(MobMasteryMember member) {
        int level = member.getMobMasteryUpgradeLevel(this.getType());
        // Previews the next level but clamps at the cap, so a member at level 4 sees 28.0, 14.0
        // and 7.0 rather than values beyond the cap.
        double double_ = this.getChance(Math.min(this.getMaxLevel(), level + 1));
        double triple = double_ / 2D;
        double penta = triple / 2D;

        return new PlaceholderBuilder()
                .append("{chance_double}", double_)
                .append("{chance_triple}", triple)
                .append("{chance_penta}", penta);
    }

    @Override
    public void onActivate(MobMasteryMember member, StackedEntityDeathEvent event) {
        // DOUBLE is the floor: once the base class roll has fired, at least two kills always
        // happen.
        MultiKillType type = MultiKillType.DOUBLE;

        // These are two independent rolls at the current level. At level 2 the chance is 14, so
        // triple rolls at 7 and penta at 3.5. A penta hit overrides triple, whatever the triple
        // roll gave.
        boolean triple = Chance.chance(this.getChance(member.getMobMasteryUpgradeLevel(this.getType())) / 2D);
        boolean penta = Chance.chance(this.getChance(member.getMobMasteryUpgradeLevel(this.getType())) / 2D / 2D);
        if (triple) {
            type = MultiKillType.TRIPLE;
        }
        if (penta) {
            type = MultiKillType.PENTA;
        }

        int kills = type.getMobKills();
        // Each of the kills - 1 passes copies the current drops and appends them, doubling the
        // list, so 3 drops end as 6 for double, 12 for triple and 48 for penta.
        for (int i = 0; i < kills - 1; i++) {
            List<ItemStack> drops = new ArrayList<>(event.getDrops());
            event.getDrops().addAll(drops);
        }

        switch (type) {
            case DOUBLE -> member.actionbar("&a&lDouble Kill! &7Your Multi Killer killed 2 mobs at once.");
            case PENTA -> member.actionbar("&c&lPenta Kill! &7Your Multi Killer killed 5 mobs at once.");
            case TRIPLE -> member.actionbar("&6&lTriple Kill! &7Your Multi Killer killed 3 mobs at once.");
        }
        // Passes the kill count to the event as the number of stacked mobs to remove.
        event.setRemoveStacked(kills);
    }

    @Override
    public double getChance(int level) {
        // Seven per level, twice the rate of the other two upgrades.
        return (level * 7);
    }

    @Override
    public int getCosts(int level) {
        // Cost is 4 points per level, so reaching level 3 costs 12.
        return level * 4;
    }

    enum MultiKillType {
        DOUBLE(2),
        TRIPLE(3),
        PENTA(5);

        @Getter
        private final int mobKills;

        MultiKillType(int mobKills) {
            this.mobKills = mobKills;
        }
    }
}
