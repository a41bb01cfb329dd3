/*
 * Applies a named enchantment at a given level to the item the running player holds, and suggests
 * enchantment names and levels while the command is typed. The checks run in a fixed order:
 * argument count, player sender, non-empty hand, then a known enchantment. The first check that
 * fails sends a message and stops, so nothing is changed.
 */
package net.syneren.common.customenchant.adminenchant;

import java.util.ArrayList;
import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class Enchant extends SubCommand<EnchantMember> {

    public Enchant(PermissionBase base) {
        super("enchant", base);
        setUsage("<enchantment> [level]");
        setDescription("&f Enchants your holding item");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Both the name and the level must be present; a lone enchantment name only gets the usage
        // line back.
        if (args.length < 2) {
            sender.msg("&e/" + label + " enchant " + getUsage());
            return;
        }
        // The cast to Player on the next line depends on this check; console senders stop here.
        if (!(sender instanceof Player)) {
            sender.msg("must be player");
            return;
        }
        Player player = (Player) sender;
        ItemStack hand = player.getItemInHand();
        if (hand == null || hand.getType() == Material.AIR) {
            sender.msg("Hold an item...");
            return;
        }

        // Underscores and spaces are stripped before the lookup, so "Deep_Wounds" is looked up as
        // "DeepWounds".
        String enchantment = args[0].replace("_", "").replace(" ", "");
        GrizzlyEnchant enchant = Core.getEnchantHandler().getGrizzlyEnchant(enchantment);
        if (enchant == null) {
            sender.msg("{prefix}Can not found enchantment '" + enchantment + "'");
            return;
        }

        // A level that doesn't parse, such as "V", stays at 1 rather than failing. Numbers are not
        // range-checked here, so 0 or 99 reach enchant unchanged.
        int level = 1;
        try {
            level = Integer.parseInt(args[1]);
        } catch (NumberFormatException ignored) {
        }

        // Success is reported as soon as enchant returns; no result from it is checked.
        enchant.enchant(level, hand);
        sender.msg("Successfully enchanted your item.");
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        if (!hasPermission(s)) return null;

        // args holds only this subcommand's arguments, so length 1 means the enchantment name is
        // being typed. Suggestions use the space-free name, matching the stripped form that
        // onCommand looks up.
        if (args.length == 1) {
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
        else if (args.length == 2) {
            String lastWord = args[args.length - 1];
            java.util.List<String> matchedLevels = new ArrayList<>();
            // Level hints are fixed at 1 to 5 and are not taken from each enchantment's max level.
            for (Integer levels : Arrays.asList(1, 2, 3, 4, 5)) {
                String name = String.valueOf(levels);
                if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedLevels.add(name);
                }
            }
            return matchedLevels;
        }

        return super.onTabComplete(s, label, args);
    }
}
