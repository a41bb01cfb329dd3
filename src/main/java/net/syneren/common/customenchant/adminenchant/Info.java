/*
 * Reports on the item held by a named member, or by the sender: how many enchantments it carries,
 * a separate vanilla-only count, and the orb count stored under the "ce_orb" NBT key. With no
 * argument, the sender must be an EnchantMember. If no target is found, only an error message is
 * sent.
 */
package net.syneren.common.customenchant.adminenchant;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Info extends SubCommand<EnchantMember> {

    public Info(PermissionBase base) {
        super("info", base);
        setUsage("[member]");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // A named target takes precedence. If there is no name, the sender is used only when it is
        // an EnchantMember, so target stays null for any other sender.
        EnchantMember target = null;

        if (args.length > 0) {
            target = getTarget(args[0]);
        } else if (sender instanceof EnchantMember) {
            target = (EnchantMember) sender;
        }

        if (target == null) {
            // The error depends on whether a name was given: a missing player by name, or a
            // console caller with no name.
            if (args.length > 0) {
                sender.msg("{prefix}" + args[0] + " is not online.");
            } else {
                sender.msg("Console cannot execute this command");
            }
            return;
        }

        ItemStack itemInHand = target.getItemInHand();
        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            sender.msg("&c&l(!)&c Player not holding anything.");
            return;
        }

        java.util.List<GrizzlyEnchant> itemEnchantments = CECommon.getItemEnchantments(itemInHand);
        // The second call passes CECommon.ONLY_VANILLA, and its count is shown in brackets after
        // the first, for example "3 (1 vanilla)".
        java.util.List<GrizzlyEnchant> vanillaItemEnchantments = CECommon.getItemEnchantments(itemInHand, CECommon.ONLY_VANILLA);
        sender.msg("&6&lEnchantment info of " + target.getName());
        sender.msg("&6Enchants on item: &a" + itemEnchantments.size() + "&r &8(" + vanillaItemEnchantments.size() + " vanilla)");

        // When SafeNBT.get returns null, the orbs line is left out entirely. A missing key or a
        // null int instead shows "not found".
        SafeNBT safeNBT = SafeNBT.get(itemInHand);
        if (safeNBT != null) {
            String orbsUsed = "&7not found";

            if (safeNBT.hasKey("ce_orb")) {
                Integer orbs = safeNBT.getInt("ce_orb");
                if (orbs != null) {
                    orbsUsed = "&a" + Util.format(orbs);
                }
            }

            sender.msg("&6Orbs used: " + orbsUsed);
        }
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        // There are no suggestions of its own; completion is left entirely to the parent.
        return super.onTabComplete(s, label, args);
    }
}
