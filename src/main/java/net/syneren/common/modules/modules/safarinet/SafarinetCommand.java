/*
 * Registers the admin command "adminsafarinet", with the alias "adminsafarinets", a reload
 * subcommand and a "give" subcommand. "give" resolves an online member and builds an empty net
 * through SafarinetModule.getItem(uses, amount). It then puts a copy of that net into the member's
 * inventory.
 */
package net.syneren.common.modules.modules.safarinet;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;

public class SafarinetCommand extends ModuleCommand {

    private final SafarinetModule module;

    @Override
    public SafarinetModule getModule() {
        return module;
    }

    public SafarinetCommand(SafarinetModule module) {
        super("adminsafarinet", module);
        this.module = module;
        addAliases("adminsafarinets");
        registerReloadCommand();
        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Only the member name is required. The uses value and the stack size fall back to
                // 1 when they are not given.
                if (args.length < 1) {
                    sender.sendMessage("&e&l(!) &eUse: &f/adminsafarinet give <member> [uses]");
                    return;
                }

                Member target = Members.getMember(args[0]);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }
                int amount = 1;
                if (args.length >= 2) {
                    try {
                        // A value here that is not a number stops the command with NOT_A_NUMBER.
                        // The stack size below gets no such message.
                        amount = Integer.parseInt(args[1]);
                    } catch (NumberFormatException e) {
                        sender.msg(Lang.NOT_A_NUMBER);
                        return;
                    }
                }
                int amountGiven = 1;
                if (args.length >= 3) {
                    // Util.parseInt is called with 1 as its second argument. It takes the place of
                    // the strict parse used for uses.
                    amountGiven = Util.parseInt(args[2], 1);
                }
                // The first argument is the uses per net and the second is the stack size. For
                // example, "give <name> 3 2" yields a stack of two nets, each with 3 uses.
                ItemStack item = module.getItem(amount, amountGiven);

                Util.giveItemStack(target, item.clone());
                // The message reports the uses per net, not how many nets were given.
                sender.msg("&a&l(!)&a You gave " + target.getName() + " a safarinet with " + amount + "x uses.");
            }
        });
    }
}
