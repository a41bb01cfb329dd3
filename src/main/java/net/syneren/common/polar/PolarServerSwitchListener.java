/*
 * Blocks chat, commands, currency redemption, voucher redemption, menu opening and right-click use
 * of named items while a loaded member is marked as switching servers. Each handler looks up the
 * member's data-load view and, when it exists, hands the event to checkForCancellation. Events for
 * players without that view pass untouched.
 */
package net.syneren.common.polar;

import net.syneren.common.currency.CurrencyRedeemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.jartex.vouchers.event.PlayerPreVoucherRedeemEvent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PolarServerSwitchListener implements Listener {

    /**
     * LOW priority runs before NORMAL handlers, so later listeners already see the event
     * cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent e) {
        MemberDataLoad member = Members.getMember(e.getPlayer(), MemberDataLoad.class);
        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onCurrencyRedeem(CurrencyRedeemEvent e) {
        MemberDataLoad member = Members.getMember(e.getMember(), MemberDataLoad.class);

        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        MemberDataLoad member = Members.getMember(e.getPlayer(), MemberDataLoad.class);

        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        ItemStack item = player.getItemInHand();

        // Physical actions, such as stepping on a pressure plate, are never blocked.
        if (e.getAction() == Action.PHYSICAL) {
            return;
        }

        // Only items with a custom display name are checked; empty hands and plain items pass
        // through.
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return;
        }

        MemberDataLoad member = Members.getMember(player, MemberDataLoad.class);
        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    @EventHandler
    public void onPlayerPreVoucherRedeem(PlayerPreVoucherRedeemEvent e) {
        MemberDataLoad member = Members.getMember(e.getPlayer(), MemberDataLoad.class);
        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    @EventHandler
    public void onMenuOpen(InventoryOpenEvent e) {
        // Inventories opened by non-player entities are ignored.
        if(!(e.getPlayer() instanceof Player))
            return;

        MemberDataLoad member = Members.getMember(e.getPlayer(), MemberDataLoad.class);

        if(member != null) {
            checkForCancellation(e, member);
        }
    }

    /**
     * While switching is set, the event is cancelled whatever its earlier state.
     */
    private void checkForCancellation(Cancellable e, MemberDataLoad member) {
        if(member.isSwitchingMode()) {
            // The warning is sent only when no earlier handler has cancelled the event, so the
            // player is not told about an action that was already refused.
            if(!e.isCancelled()) {
                member.msg("&c&l(!)&c You cannot do this when you are switching between servers.");
            }

            e.setCancelled(true);
        }
    }
}
