/*
 * Lets a player redeem physical mob coin items by right-clicking with them, turning the held items
 * into balance. Sneaking redeems the whole held stack; otherwise one coin is taken from the hand.
 * Either path credits the member, sends a message, plays the redeem sound and refreshes the
 * inventory.
 */
package net.syneren.common.modules.modules.mobcoins.listeners;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class RightClickEvent implements Listener {


    private final MobCoins mobCoins;


    public RightClickEvent(MobCoins mobCoins) {
        this.mobCoins = mobCoins;
    }

    @EventHandler
    public void onPlace(MemberInteractEvent e) {
        MobCoinsMember member = Members.getMember(e.getMember(), MobCoinsMember.class);
        if (member == null) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = member.getItemInHand();
        if (item == null || item.getType() == Material.AIR) return;
        // isSimilar ignores stack size, so comparing against a one-coin template matches a held
        // stack of any count.
        if (!item.isSimilar(mobCoins.getCoin(1))) return;
        // Without the permission, the event is left uncancelled, so the click goes ahead as normal
        // after the message.
        if (!member.hasPermission("mobcoins.rightclickredeem")) {
            member.msg(mobCoins.getConfig().getString("messages.no-permission"));
            return;
        }
        // Cancelling here keeps the interaction from also being handled as an ordinary
        // right-click.
        e.setCancelled(true);

        if (member.isSneaking()) {
            // The stack size is read before the hand is cleared; holding 12 coins while sneaking
            // credits 12.
            int amount = item.getAmount();
            member.setItemInHand(null);
            member.addMobCoins(amount, true, false);
            member.msg(mobCoins.getConfig().getString("messages.coin-redeem-all").replace("{amount}", Util.format(amount)));
            member.playSound(mobCoins.getConfig().getString("sounds.coin-redeem"), 5, 1);
            member.updateInventory();
        } else {
            member.setItemInHand(Item.removeItem(item));
            member.addMobCoins(1, true, false);
            member.msg(mobCoins.getConfig().getString("messages.coin-redeem"));
            member.playSound(mobCoins.getConfig().getString("sounds.coin-redeem"), 5, 1);
            member.updateInventory();
        }

    }
}
