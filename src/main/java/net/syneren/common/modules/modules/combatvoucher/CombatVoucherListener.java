/*
 * Stops combat-tagged players from redeeming listed vouchers by cancelling the pre-redeem event
 * and sending the module's configured message.
 */
package net.syneren.common.modules.modules.combatvoucher;

import lombok.AllArgsConstructor;

import net.syneren.common.utils.Util;
import net.jartex.combatlog.combat.CombatManager;
import net.jartex.vouchers.event.PlayerPreVoucherRedeemEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class CombatVoucherListener implements Listener {
    private final CombatVoucherModule module;

    @EventHandler
    public void onPreRedeem(PlayerPreVoucherRedeemEvent e) {
        // The combat tag is looked up by player name, and untagged players return at once, so the
        // voucher list is consulted only during combat.
        if(!CombatManager.isTagged(e.getPlayer().getName())) return;
        if(module.canNotUse(e.getVoucher())) {
            e.setCancelled(true);
            Util.msg(e.getPlayer(), module.getMessage());
        }
    }
}
