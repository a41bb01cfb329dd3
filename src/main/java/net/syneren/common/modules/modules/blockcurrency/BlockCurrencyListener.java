/*
 * Turns player block breaks into currency. The handler runs at the highest priority and ignores
 * events that are already cancelled. It looks up the currency for the broken material and applies
 * the region rule, then the module's allowance hook if one is set. It then removes the block and
 * credits the member through breakCurrencyBlock.
 */
package net.syneren.common.modules.modules.blockcurrency;

import lombok.AllArgsConstructor;

import net.syneren.common.member.Members;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

@AllArgsConstructor
public class BlockCurrencyListener implements Listener {

    private final BlockCurrencyModule module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        // Breaks cancelled by lower-priority handlers never pay out.
        if (e.isCancelled()) return;
        BlockCurrencyMember member = Members.getMember((Entity) e.getPlayer(), BlockCurrencyMember.class);
        if (member == null) return;

        Material material = e.getBlock().getType();
        BlockCurrency currency = this.module.fromMaterial(material);
        if (currency == null) {return;}

        // The region check runs only when the currency is not flagged anywhere.
        if (!currency.isAnywhere() && !currency.isAllowedHere(e.getBlock().getLocation())) {return;}

        if (this.module.getAllowance() != null) {
            if (!this.module.getAllowance().isLocationAllowed(member, e.getBlock().getLocation())) return;
        }

        // The block is set to air and the event cancelled, so the block disappears without a
        // normal break. The member receives currency instead of the block's drop.
        e.getBlock().setType(Material.AIR);
        e.setCancelled(true);
        member.breakCurrencyBlock(currency, e.getBlock());
    }

}
