/*
 * Gives an online member a stack of a scroll looked up by name through the enchant handler's
 * scroll handler. The scroll first builds a stack for the requested amount. handleExtra then
 * receives that stack along with the whole argument array, and whatever it returns is the item
 * given. Tab completion offers scroll names and power-of-two amounts.
 */
package net.syneren.common.customenchant.adminenchant;

import java.util.ArrayList;
import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.scrolls.AbstractScroll;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class GiveScroll extends SubCommand<EnchantMember> {

    public GiveScroll(PermissionBase base) {
        super("givescroll", base);
        setUsage("<member> <scroll> <amount>");
        setDescription("&f Give <member> <amount> <scroll> scrolls");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Only the member and the scroll are required; the amount falls back to 1 when it is
        // missing or non-numeric.
        if (args.length < 2) {
            sender.msg("{prefix}/" + label + " givescroll <member> <scroll> <amount>");
            return;
        }

        Member target = getTarget(args[0]);
        if (target == null) {
            sender.msg("{prefix}" + args[0] + " is not online.");
            return;
        }

        // The scroll name goes to getByName as typed, with no stripping of underscores or spaces.
        // The suggestions, by contrast, use getNoSpaceName.
        AbstractScroll scroll = Core.getEnchantHandler().getScrollHandler().getByName(args[1]);
        if (scroll == null) {
            sender.msg("{prefix}" + args[1] + " scroll not found.");
            return;
        }

        int amount = 1;
        if (args.length > 2) {
            try {
                amount = Integer.parseInt(args[2]);
            } catch (NumberFormatException ignored) {
            }
        }

        ItemStack scroll1 = scroll.getScroll(amount);
        // The stack returned by handleExtra replaces the first one. args is passed whole, member
        // and amount included, so any extra values start at index 3.
        scroll1 = scroll.handleExtra(scroll1, args);
        target.giveItem(scroll1);
        // The message reports the parsed amount, not the size of the stack that handleExtra
        // returned.
        sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x " + scroll.getName() + " scroll.");
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        if (!hasPermission(s)) return null;

        if (args.length == 2) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedScrolls = new ArrayList<>();
            for (AbstractScroll scroll : Core.getEnchantHandler().getScrollHandler().getScrollsList()) {
                String name = scroll.getNoSpaceName();
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedScrolls.add(name);
                }
            }
            return matchedScrolls;
        }
        else if (args.length == 3) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedAmount = new ArrayList<>();
            // Amounts are offered as powers of two from 1 to 64.
            for (Integer levels : Arrays.asList(1, 2, 4, 8, 16, 32, 64)) {
                String name = String.valueOf(levels);
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedAmount.add(name);
                }
            }
            return matchedAmount;
        }

        return super.onTabComplete(s, label, args);
    }
}
