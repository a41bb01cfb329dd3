/*
 * Handles right clicks with a named item in hand. An enchant book only shows the apply
 * instructions. Otherwise the name is looked up as a tier book. Sneaking players with the open-all
 * permission try to open the whole stack at once and everyone else opens one, and both paths
 * record statistics and fire a MemberOpenCustomEnchantTierBookEvent.
 */
package net.syneren.common.customenchant.listeners;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.CustomEnchantmentStatistics;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.events.customenchants.MemberOpenCustomEnchantTierBookEvent;
import net.syneren.common.member.Members;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantTierBookOpen implements Listener {
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Action action = e.getAction();

        EnchantMember member = Members.getMember(e.getPlayer(), EnchantMember.class);
        if (member == null) {
            return;
        }
        ItemStack item = member.getItemInHand();
        // Only right clicks reach the book handling below.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return;
        }
        // The name is taken as is, color codes included, and passed to the tier lookup below.
        String displayName = item.getItemMeta().getDisplayName();
        if (CECommon.isEnchantmentItem(item)) {
            Core.getEnchantHandler().getItemHandler().onRightClickItem(member);
            return;
        }
        CustomEnchantTier tier = CECommon.getByTierBookName(displayName);
        if (tier == null) {
            return;
        }
        final boolean sneaking = member.isSneaking();
        final boolean permission = member.hasPermission("grizzly.enchants.openall");

        // The bulk open is attempted only when the player is sneaking and has the permission, and
        // it counts only if it returns true. If it returns false, the else branch runs, so a stack
        // of 5 falls back to opening one book.
        if (sneaking && permission && tier.open(member, item, item.getAmount())) {
            CustomEnchantmentStatistics.addEnchantOpened(tier, item.getAmount());
            new MemberOpenCustomEnchantTierBookEvent(member, tier, item.getAmount()).callEvent();
        } else {
            // Here the statistic is recorded and the event fired whatever open returns, because
            // its result is not checked.
            CustomEnchantmentStatistics.addEnchantOpened(tier);
            tier.open(member, item);
            new MemberOpenCustomEnchantTierBookEvent(member, tier).callEvent();
        }
    }
}
