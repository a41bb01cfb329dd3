/*
 * Applies the Mob Maffia effect, which adds prestiged loot to a stacked mob death once the base
 * class roll succeeds. It checks the event's map for a spawner prestige level first, then the
 * module's prestige hook, and otherwise multiplies the drops itself. Chance grows by 3.5 per level
 * and cost by 5 points per level.
 */
package net.syneren.common.modules.modules.mobmastery.upgrade.type;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMember;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgrade;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.inventory.ItemStack;

public class MobMaffiaUpgrade extends MobMasteryUpgrade {
    @Override
    public String getName() {
        return "Mob Maffia";
    }

    @Override
    public MobMasteryUpgradeType getType() {
        return MobMasteryUpgradeType.MOB_MAFFIA;
    }

    @Override
    public int getMaxLevel() {
        return 4;
    }

    @Override
    public ItemBuilder getDefaultIcon() {
        return new ItemBuilder(XMaterial.GOLD_BLOCK.parseItem())
                .setName("&e&lMob Maffia")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", " &8▪&7 Costs: &6{costs}", "",
                        " &8▪&7 Upgrade:", " &8▪&7 {chance}% chance for mobs", " &8▪&7 to drop prestiged loot", " &8▪&7 Or 3 prestiged loot items if", " &8▪&7 the spawner is prestiged", "");
    }

    @Override
    public ItemBuilder getDefaultMaxIcon() {
        return new ItemBuilder(XMaterial.GOLD_BLOCK.parseItem())
                .setName("&e&lMob Maffia")
                .addLoreLines("", " &8▪&7 Balance: &6{balance}", " &8▪&7 Level: &6{level}", "", " &8▪&7 Upgrade:", " &8▪&7 {chance} % chance for mobs", " &8▪&7 to drop prestiged loot", " &8▪&7 Or 3 prestiged loot items if", " &8▪&7 the spawner is prestiged");
    }

    @Override
    public void onActivate(MobMasteryMember member, StackedEntityDeathEvent event) {
        // Prestiged spawner: a copy of the drops is taken once and appended twice, so 4 drops
        // become 12, three times the original.
        if (event.getMap().has(AbstractSpawners.SPAWNER_PRESTIGE_LEVEL)) {
            List<ItemStack> drops = new ArrayList<>(event.getDrops());
            for (int i = 0; i < 2; i++) {
                event.getDrops().addAll(drops);
            }
        } else if (this.getModule().getPrestigeHook() != null) {
            MobType mobType = MobType.getByEntityType(event.getEntity().getType());
            // Entity types with no matching MobType, and mobs for which the hook gives no
            // prestiged loot, leave the drops unchanged.
            if (mobType == null) {
                return;
            }
            ItemStack loot = this.getModule().getPrestigeHook().getPrestigedLoot(mobType);
            if (loot == null) {
                return;
            }
            event.getDrops().add(loot);
        } else {
            /* when the hook is disabled */
            for (int i = 0; i <= 2; i++) {
                // Over three passes (i = 0, 1, 2), each pass fetches the live drops list and
                // appends it onto itself, not onto a fixed copy.
                List<ItemStack> drops = event.getDrops();
                event.getDrops().addAll(drops);
            }
        }
    }

    @Override
    public double getChance(int level) {
        // Level 4 gives 14.0, which is the value shouldActivate passes to the roll.
        return level * 3.5;
    }

    @Override
    public int getCosts(int level) {
        return 5 * level;
    }
}
