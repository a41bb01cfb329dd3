/*
 * Gives an online member an enchantment book for a named enchantment, with optional level, success
 * rate and destroy rate read from the command line. Missing or non-numeric values fall back to
 * level 1 and to rates from CECommon.getRandomRate. The book's tier is the enchantment's own tier
 * when it is a CustomEnchant, and otherwise a random tier from the handler's list. Tab completion
 * offers enchantment names, levels 1 to 5 and rates 100, 25, 50 and 75.
 */
package net.syneren.common.customenchant.adminenchant;

import java.util.ArrayList;
import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchant;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.RandArray;

import org.bukkit.util.StringUtil;

public class Give extends SubCommand<EnchantMember> {

    public Give(PermissionBase base) {
        super("give", base);
        setUsage("<member> <enchantment> [level] [success-rate] [destroy-rate]");
        setDescription("&f Give <member> a enchantment book");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Only the member and the enchantment are required. The numeric arguments are positional,
        // so a destroy rate can only be given after both a level and a success rate.
        if (args.length < 2) {
            sender.msg("&e/" + label + " give " + getUsage());
            return;
        }

        Member target = getTarget(args[0]);
        if (target == null) {
            sender.msg("{prefix}" + args[0] + " is not online.");
            return;
        }

        // The name is normalised the same way as in Enchant, so "Deep_Wounds" and "DeepWounds"
        // find the same entry.
        String enchantment = args[1].replace("_", "").replace(" ", "");
        GrizzlyEnchant enchant = Core.getEnchantHandler().getGrizzlyEnchant(enchantment);
        if (enchant == null) {
            sender.msg("{prefix}Can not found enchantment '" + enchantment + "'");
            return;
        }

        // Level falls back to 1 for a missing or unparsable value, and it is not range-checked.
        int level = 1;
        if (args.length > 2) {
            try {
                level = Integer.parseInt(args[2]);
            } catch (NumberFormatException ignored) {
            }
        }

        // The random default is drawn before parsing, so a bad value like "abc" keeps this random
        // rate rather than becoming zero.
        int success = CECommon.getRandomRate();
        if (args.length > 3) {
            try {
                success = Integer.parseInt(args[3]);
            } catch (NumberFormatException ignored) {
            }
        }

        // The destroy rate gets its own draw, independent of the success rate.
        int destroy = CECommon.getRandomRate();
        if (args.length > 4) {
            try {
                destroy = Integer.parseInt(args[4]);
            } catch (NumberFormatException ignored) {
            }
        }

        // A random tier is picked first and then replaced for a CustomEnchant, so enchantments of
        // any other kind still get a tier to build the book with.
        CustomEnchantTier customEnchantTier = RandArray.getRandomItem(Core.getEnchantHandler().getCustomEnchantTiers());
        if (enchant instanceof CustomEnchant) {
            customEnchantTier = ((CustomEnchant) enchant).getTier();
        }

        // The confirmation is sent before the book is handed over.
        sender.msg("{prefix} You gave " + target.getName() + " an enchantment book.");
        target.giveItem(enchant.makeEnchantmentBook(customEnchantTier, level, success, destroy));
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        if (!hasPermission(s)) return null;

        // Index 0 is the member name and is left to the parent completer; length 2 means the
        // enchantment name is being typed.
        if (args.length == 2) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedEnchants = new ArrayList<>();
            for (GrizzlyEnchant enchant : Core.getEnchantHandler().getGrizzlyEnchants()) {
                String name = enchant.getNoSpaceName();
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedEnchants.add(name);
                }
            }
            return matchedEnchants;
        }
        else if (args.length == 3) {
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
        else if (args.length == 4 || args.length == 5) {
            // Lengths 4 and 5 share one list, because success rate and destroy rate take the same
            // kind of value.
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedRate = new ArrayList<>();
            // Suggestions keep this order, so an empty prefix lists 100 first and then 25, 50 and
            // 75.
            for (Integer levels : Arrays.asList(100, 25, 50, 75)) {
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
