/*
 * Provides the admin command, with a reload subcommand and a mobpoints subcommand that reads,
 * gives, takes or sets a member's balance, messaging both the member and the sender.
 */
package net.syneren.common.modules.modules.mobmastery;

import net.syneren.common.commands.subcommands.GiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class MobMasteryModuleCommand extends ModuleCommand {

    public MobMasteryModuleCommand(MobMasteryModule module) {
        super("adminmobmastery", module);
        registerReloadCommand();
        // Amounts are parsed as Integer and widened to the long balance held in the member data.
        registerCommand(new GiveTakeSetCommand<MobMasteryMember, Integer>("mobpoints", this) {
            @Override
            public void get(MobMasteryMember member, Sender s) {
                s.msg(member.getName() + "'s mobpoints balance: " + member.getMobPoints());
            }

            @Override
            public void give(MobMasteryMember member, Integer amount, Sender s) {
                member.addMobPoints(amount);
                member.sendMessage("&e&l(!)&a " + amount + "&f mobpoints have been added to your account.");
                s.msg( amount + " mobpoints added to " + member.getName() + " account. New balance: " + member.getMobPoints());
            }

            @Override
            public void take(MobMasteryMember member, Integer amount, Sender s) {
                // removeMobPoints stops at zero: a balance of 5 minus 8 leaves 0, and the sender's
                // message shows that zero balance.
                member.removeMobPoints(amount);
                member.sendMessage("&e&l(!)&c " + amount + "&f mobpoints have been taken to your account.");
                s.msg( amount + " mobpoints taken from " + member.getName() + " account. New balance: " + member.getMobPoints());
            }

            @Override
            public void set(MobMasteryMember member, Integer amount, Sender s) {
                // Stores the amount as given, without the zero floor that take applies.
                member.setMobPoints(amount);
                member.sendMessage("&e&l(!)&f Your mobpoints balance was set to &e" + amount + "&f.");
                s.msg("You set " + member.getName() + "'s mobpoints balance to " + member.getMobPoints());
            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                // Input that is not a number, or is outside the int range, throws
                // NumberFormatException.
                return Integer.parseInt(s);
            }
        });
    }
}
