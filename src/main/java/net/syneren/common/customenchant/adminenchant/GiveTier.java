/*
 * Gives an online member a copy of a tier's book, sized to the requested amount. The tier name is
 * passed to the handler exactly as typed, and the amount defaults to 1 when it is absent or
 * non-numeric. The sender receives no message after a successful give.
 */
package net.syneren.common.customenchant.adminenchant;

import java.util.ArrayList;
import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class GiveTier extends SubCommand<EnchantMember> {

    public GiveTier(PermissionBase base) {
        super("givetier", base);
        setUsage("<member> <tier> [amount]");
        setDescription("&f Give <member> a enchantment tier book");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (args.length < 2) {
            sender.msg("{prefix}/" + label + " " + getUsage());
            return;
        }

        Member target = getTarget(args[0]);
        if (target == null) {
            sender.msg("{prefix}" + args[0] + " is not online.");
            return;
        }

        // Unlike GiveDust, the tier name is not stripped of underscores or spaces before the
        // lookup.
        CustomEnchantTier tier = Core.getEnchantHandler().getCustomEnchantTier(args[1]);
        if (tier == null) {
            sender.msg("{prefix} could not find tier " + args[1] + ".");
            return;
        }

        int amount = 1;
        if (args.length > 2) {
            try {
                amount = Integer.parseInt(args[2]);
            } catch (NumberFormatException ignored) {
            }
        }

        // The clone keeps setAmount from changing the ItemStack that getBook returned.
        ItemStack book = tier.getBook().clone();
        // The amount is not capped, so a value such as 200 is set on the stack unchanged.
        book.setAmount(amount);

        target.giveItem(book);
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        if (!hasPermission(s)) return null;

        // Tier suggestions use getName, the same name the lookup above receives.
        if (args.length == 2) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedScrolls = new ArrayList<>();
            for (CustomEnchantTier tier : Core.getEnchantHandler().getCustomEnchantTiers()) {
                String name = tier.getName();
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedScrolls.add(name);
                }
            }
            return matchedScrolls;
        }
        else if (args.length == 3) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedAmount = new ArrayList<>();
            // These are the same power-of-two amount hints that GiveScroll offers.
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
