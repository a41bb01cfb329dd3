/*
 * Gives an online member dust built from an enchant tier, a dust type, an amount and a percentage.
 * Tier and type are required and looked up by name. The amount defaults to 1 and the percentage to
 * a value from Chance.randomInt(1, 10), and each keeps its default when its argument does not
 * parse. DustHandler.getDust builds the item; a null result is reported to the sender and nothing
 * is given.
 */
package net.syneren.common.customenchant.adminenchant;

import java.util.ArrayList;
import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.dust.DustHandler;
import net.syneren.common.customenchant.dust.DustType;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Chance;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class GiveDust extends SubCommand<EnchantMember> {

    public GiveDust(PermissionBase base) {
        super("givedust", base);
        setUsage("<member> <tier> <type> [amount] [percentage]");
        // The description text is the same one Give uses.
        setDescription("&f Give <member> a enchantment book");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Member, tier and type are all required, so fewer than three arguments only returns the
        // usage line.
        if (args.length < 3) {
            sender.msg("&e/" + label + " givedust " + getUsage());
            return;
        }

        Member target = getTarget(args[0]);
        if (target == null) {
            sender.msg("{prefix}" + args[0] + " is not online.");
            return;
        }

        // Only the tier name has its underscores and spaces stripped; the dust type in args[2] is
        // passed to DustType.get exactly as typed.
        String tier = args[1].replace("_", "").replace(" ", "");
        CustomEnchantTier enchantTier = Core.getEnchantHandler().getCustomEnchantTier(tier);
        if (enchantTier == null) {
            sender.msg("{prefix}Can not found enchant tier '" + tier + "'");
            return;
        }

        DustType type = DustType.get(args[2]);
        if (type == null) {
            sender.msg("{prefix}Cannot find dust type " + args[2] + ".");
            return;
        }

        // The amount is not range-checked here, so 0 or a negative number is passed on to getDust.
        int amount = 1;
        if (args.length > 3) {
            try {
                amount = Integer.parseInt(args[3]);
            } catch (NumberFormatException e) {
            }
        }

        // The random default is drawn before parsing, so an unparsable percentage keeps the random
        // value.
        int percentage = Chance.randomInt(1, 10);
        if (args.length > 4) {
            try {
                percentage = Integer.parseInt(args[4]);
            } catch (NumberFormatException e) {
            }
        }

        // When getDust returns null, the sender is told and the member receives nothing.
        ItemStack dust = DustHandler.getDust(type, enchantTier, amount, percentage);
        if (dust == null) {
            sender.msg("{prefix}Cannot make dust..");
            return;
        }

        // Here the item is handed over before the confirmation is sent, the reverse of Give's
        // order.
        target.giveItem(dust);
        sender.msg("{prefix} You gave " + target.getName() + " " + type.getName() + " dust.");
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        if (!hasPermission(s)) return null;

        // Suggestions follow the argument order: tier at 2, dust type from DustType.CACHE at 3,
        // amount at 4 and percentage at 5.
        if (args.length == 2) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedEnchants = new ArrayList<>();
            for (CustomEnchantTier tier : Core.getEnchantHandler().getCustomEnchantTiers()) {
                String name = tier.getName();
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedEnchants.add(name);
                }
            }
            return matchedEnchants;
        }
        else if (args.length == 3) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedEnchants = new ArrayList<>();
            for (DustType type : DustType.CACHE) {
                String name = type.getName();
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedEnchants.add(name);
                }
            }
            return matchedEnchants;
        }
        else if (args.length == 4) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedLevels = new ArrayList<>();
            for (Integer levels : Arrays.asList(1, 2, 3, 4, 5)) {
                String name = String.valueOf(levels);
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedLevels.add(name);
                }
            }
            return matchedLevels;
        }
        else if (args.length == 5) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedRate = new ArrayList<>();
            // Percentage hints are 1 to 5, 7 and 10, all inside the 1 to 10 range passed to the
            // random default.
            for (Integer levels : Arrays.asList(1, 2, 3, 4, 5, 7, 10)) {
                String name = String.valueOf(levels);
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedRate.add(name);
                }
            }
            return matchedRate;
        }

        return super.onTabComplete(s, label, args);
    }
}
