/*
 * Registers the "blockwand" module command with one "give" subcommand. The subcommand reads a
 * target member, a use count and an optional stack amount, asks the module to build the wand item,
 * puts it in the target's inventory and reports the result to the sender.
 */
package net.syneren.common.modules.modules.blockwand;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class BlockWandCommand extends ModuleCommand<Member> {
    private final BlockWandModule blockWandModule;

    public BlockWandCommand(BlockWandModule blockWandModule) {
        super("blockwand", blockWandModule);
        this.blockWandModule = blockWandModule;

        registerCommand(new Give("give", this));
    }

    class Give extends SubCommand {

        Give(String name, PermissionBase base) {
            super(name, base);
            setUsage("<member> <uses> [amount]");
            setDescription("Give a member a blockwand");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            if (args.length < 2) {
                sender.msg("{prefix}/" + label + " give <member> <uses> [amount]");
                return;
            }
            // getTarget resolves the first argument, and a null result is reported as the member
            // not being online.
            Member target = getTarget(args[0]);
            if (target == null) {
                sender.msg("{prefix}" + args[0] + " is not online.");
                return;
            }
            // The amount defaults to 1, and a non-numeric third argument keeps that default
            // instead of failing, so "give Steve 5 abc" gives one wand with 5 uses.
            int amount = 1;
            if (args.length > 2) {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignored) {
                }
            }

            int uses;

            // The use count is required, and a value that does not parse stops the command before
            // any item is given.
            try {
                uses = Integer.parseInt(args[1]);
            } catch (Exception e) {
                sender.msg("Wrong amount of uses");
                return;
            }

            target.giveItem(blockWandModule.getBlockWand(uses, amount));
            sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x blockwand with " + uses + " uses.");
        }
    }
}
