/*
 * Prints one line for each registered enchantment, showing its name, its max level and its typing.
 * Any arguments are ignored.
 */
package net.syneren.common.customenchant.adminenchant;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.member.interfaces.Sender;

/**
 * Because this class is named List, the other classes in this package write java.util.List in
 * full.
 */
public class List extends SubCommand<EnchantMember> {

    public List(PermissionBase base) {
        super("list", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        for (GrizzlyEnchant grizzlyEnchant : Core.getEnchantHandler().getGrizzlyEnchants()) {
            // Each line has the form name, "&7 ", max level, ", ", typing; for a max level of 5 it
            // reads name, then "&7 5, " followed by the typing.
            sender.msg(grizzlyEnchant.getName() + "&7 " + grizzlyEnchant.getMaxLevel() + ", " + grizzlyEnchant.getTyping());
        }
    }

    @Override
    public java.util.List<String> onTabComplete(Sender s, String label, String[] args) {
        return super.onTabComplete(s, label, args);
    }
}
