/*
 * Registers the adminfragments admin command, also reachable as adminfragment, with debug, reload
 * and give subcommands. Give resolves an online member and a fragment by name, then hands over a
 * stack of the requested amount.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class FragmentsModuleCommand extends ModuleCommand<Member> {

    public FragmentsModuleCommand(FragmentsModule module) {
        super("adminfragments", module);
        this.setAliases(Arrays.asList("adminfragment"));

        registerDebugCommand();
        registerReloadCommand();
        registerCommand(new Give(this, module));
    }

    public static class Give extends SubCommand<Member> {

        private final FragmentsModule module;

        public Give(PermissionBase base, FragmentsModule module) {
            super("give", base);
            this.setUsage("<member> <fragment> [amount]");
            this.setDescription("&f Give <member> fragments");
            this.module = module;
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            // Both a member and a fragment name are required; the amount is optional.
            if (args.length < 2) {
                sender.msg("&e/" + label + " give " + getUsage());
                return;
            }
            Member target = getTarget(args[0]);
            if (target == null) {
                sender.msg("{prefix}" + args[0] + " is not online.");
                return;
            }

            // Underscores and spaces are stripped before lookup, so fire_shard is searched as
            // fireshard; the error message shows this stripped name.
            String fragmentName = args[1].replace("_", "").replace(" ", "");

            Fragment fragment = this.module.getByName(fragmentName);

            if (fragment == null) {
                sender.msg("{prefix}Can not found fragment '" + fragmentName + "'");
                return;
            }

            // Defaults to 1; a non-numeric third argument is ignored and leaves 1, so give
            // <member> shard abc gives one.
            int amount = 1;
            if (args.length > 2) {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignore) {
                }
            }

            // Builds the stack from the config item rather than the cached one; the message
            // reports the amount as parsed.
            fragment.give(target, amount);
            sender.msg("&a&l(!)&a You successfully gave " + target.getName() + " " + amount + "x " + fragment.getName() + " fragments.");
        }
    }
}
