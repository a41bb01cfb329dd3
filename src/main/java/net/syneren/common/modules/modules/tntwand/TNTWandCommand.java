/*
 * Provides the tntwand command, whose single registered subcommand, give, builds wands through the
 * module and puts them into an online member's inventory.
 */
package net.syneren.common.modules.modules.tntwand;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class TNTWandCommand extends ModuleCommand {

    private final TNTWandModule TNTWandModule;

    public TNTWandCommand(TNTWandModule TNTWandModule) {
        super("tntwand", TNTWandModule);
        this.TNTWandModule = TNTWandModule;

        registerCommand(new Give("give", this));
    }

    /**
     * As a non-static inner class, Give reaches the enclosing command's module field to build the
     * wands.
     */
    class Give extends SubCommand {

        Give(String name, PermissionBase base) {
            super(name, base);
            setUsage("<member> <uses> [amount]");
            setDescription("Give a member a tntwand");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {

            // A member and a uses count are both required; args starts after the subcommand name,
            // so args[0] is the member.
            if (args.length < 2) {
                sender.msg("{prefix}" + "/" + label + " give <member> <uses> [amount]");
                return;
            }

            Member target = getTarget(args[0]);

            if (target == null) {
                sender.msg("{prefix}" + args[0] + " is not online.");
                return;
            }

            // A missing or non-numeric amount leaves one wand, and only an invalid uses count
            // aborts; for example, give <member> 10 3 hands over a stack of three wands with 10
            // uses each.
            int amount = 1;

            if (args.length > 2) {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignored) {
                }
            }

            int uses;

            try {
                uses = Integer.parseInt(args[1]);
            } catch (Exception e) {
                sender.msg("Wrong amount of uses");
                return;
            }

            target.giveItem(TNTWandModule.getTNTWand(uses, amount));
            sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x tntwands with " + uses + " uses.");
        }
    }
}
