/*
 * Registers the admin command adminescapeportal, alias adminescapep, with a reload subcommand and
 * a give subcommand. The give subcommand looks up an online member by name, works out an amount
 * and hands over that many portal items built by the module.
 */
package net.syneren.common.modules.modules.escapeportal;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class EscapePortalCommand extends ModuleCommand {
    public EscapePortalCommand(EscapePortalModule module) {
        super("adminescapeportal", module);

        addAliases("adminescapep");

        registerReloadCommand();

        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // args holds only the text after "give", so args[0] is the player name.
                if (args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /adminescapeportal give <player> [amount]");
                    return;
                }

                Member target = Members.getMember(args[0]);

                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                int amount = 1;

                // The amount is read only when exactly two arguments are given; with three or more
                // the extra text is ignored and the amount stays 1.
                if (args.length == 2) {
                    try {
                        amount = Integer.parseInt(args[1]);

                        // Zero or negative amounts become 1, and text that is not a number leaves
                        // the amount at 1 through the empty catch, so "/adminescapeportal give Bob
                        // x" gives one item.
                        if (amount < 1) amount = 1;
                    } catch (NumberFormatException ignored) {

                    }
                }

                Util.giveItemStack(target, module.getPortalItem(amount));
                sender.msg("&a&l(!)&a You gave " + target.getName() + " " + amount + " Escape Portal" + (amount != 1 ? "s" : ""));
            }
        });
    }
}
