/*
 * Ultimate that strikes a visual lightning effect, which deals no damage, at the boss and puts an
 * enchanted diamond hoe in its hand.
 */
package net.syneren.common.modules.modules.bosses.boss.type.seamonster;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class BossSeamonsterPoseidon implements BossUltimate {
    @Override
    public void run(ActiveBoss boss) {
        boss.getLocation().getWorld().strikeLightningEffect(boss.getLocation());
        boss.getEntity().getEquipment().setItemInHand(new ItemBuilder(Material.DIAMOND_HOE).addEnchant(Enchantment.DURABILITY, 1).toItemStack());
    }

    @Override
    public float getActivationHealthPercentage() {
        // The base class reads this value as the health threshold at which the ultimate is used.
        return 0.3863f;
    }
}
