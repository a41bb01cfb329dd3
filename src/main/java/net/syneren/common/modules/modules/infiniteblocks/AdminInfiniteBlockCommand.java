/*
 * Registers the admininfiniteblock command, with the alias admininfiniteblocks. Its give
 * subcommand hands a configured infinite block item to an online member, and it replies to the
 * sender with a message at each failing step.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class AdminInfiniteBlockCommand extends ModuleCommand {

    public AdminInfiniteBlockCommand(InfiniteBlocksModule module) {
        super("admininfiniteblock", module);
        addAliases("admininfiniteblocks");

        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // args[0] is read as the player name and args[1] as the block key, so fewer than
                // two arguments only prints the usage line.
                if (args.length < 2) {
                    sender.msgPrefix("&c", "Please use /admininfiniteblock give <player> <block>");
                    return;
                }
                Member target = Members.getMember(args[0]);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }
                InfiniteBlock block = null;
                // Keys match without regard to case, and the first match in list order wins.
                for (InfiniteBlock infiniteBlock : module.getInfiniteBlocks()) {
                    if (infiniteBlock.getKey().equalsIgnoreCase(args[1])) {
                        block = infiniteBlock;
                        break;
                    }
                }
                if (block == null) {
                    sender.msgPrefix("&c", "That block does not exist.");
                    return;
                }
                // A clone is handed out, so the player never holds the module's own icon stack,
                // which the place listener compares held items against.
                Util.giveItemStack(target, block.getIcon().clone());
                sender.msgPrefix("&a", "You gave a  " + block.getKey() + " infinite block to " + target.getName() + ".");
            }
        });

    }
}
