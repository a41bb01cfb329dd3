/*
 * Implements Mob Strife, an upgrade that triples the experience dropped by a stacked mob death
 * when the base class activation roll succeeds. Its icons show the chance. Its chance and cost
 * curves rise linearly with level, the same as Mob Maffia's.
 */
package net.syneren.common.modules.modules.mobmastery.upgrade.type;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMember;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgrade;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.item.ItemBuilder;

public class MobStrifeUpgrade extends MobMasteryUpgrade {
    @Override
    public String getName() {
        return "Mob Strife";
    }

    @Override
    public MobMasteryUpgradeType getType() {
        return MobMasteryUpgradeType.MOB_STRIFE;
    }

    @Override
    public int getMaxLevel() {
        return 4;
    }

    @Override
    public ItemBuilder getDefaultIcon() {
        return new ItemBuilder(XMaterial.EXPERIENCE_BOTTLE.parseItem())
                .setName("&e&lMob Strife")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", " &8▪&7 Costs: &6{costs}", "",
                        " &8▪&7 Upgrade:", " &8▪&7 {chance}% chance for mobs", " &8▪&7 to drop triple experience drops", "");
    }

    @Override
    public ItemBuilder getDefaultMaxIcon() {
        return new ItemBuilder(XMaterial.EXPERIENCE_BOTTLE.parseItem())
                .setName("&e&lMob Strife")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", "", " &8▪&7 Upgrade:", " &8▪&7 {chance}% chance for mobs", " &8▪&7 to drop triple experience drops");
    }

    @Override
    public void onActivate(MobMasteryMember member, StackedEntityDeathEvent event) {
        // Multiplies whatever experience the event already carries, so 10 becomes 30 and 0 stays
        // 0.
        event.setDropExp(event.getDropExp() * 3);
    }

    @Override
    public double getChance(int level) {
        // Each level adds 3.5, so level 1 gives 3.5 and level 4 gives 14.0.
        return level * 3.5;
    }

    @Override
    public int getCosts(int level) {
        // Cost is 5 points per level, so reaching level 3 costs 15.
        return 5 * level;
    }
}
