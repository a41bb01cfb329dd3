/*
 * Registers the adminquests command (alias adminquest) with the module's reload subcommand and a
 * give subcommand. Give takes a player name and a quest id. It finds the online member and the
 * quest, then hands that member a quest voucher item that the module builds from the member's
 * quest entity. Giving the voucher does not start the quest.
 */
package net.syneren.common.modules.modules.quests.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class QuestModuleCommand extends ModuleCommand {

    public QuestModuleCommand(QuestsModule module) {
        super("adminquests", module);
        addAliases("adminquest");
        registerReloadCommand();
        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Both the player name and the quest id are needed. The args here follow the
                // subcommand word, so args[0] is the player and args[1] is the quest id.
                if (args.length < 2) {
                    sender.msgPrefix("&c", "Please use /adminquests give <player> <quest>");
                    return;
                }
                // The checks run in order (argument count, online member, quest id), and each
                // failure sends its own message and stops.
                QuestsMember target = Members.getMember(args[0], QuestsMember.class);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }
                Quest quest = module.fromId(args[1]);
                if (quest == null) {
                    sender.msgPrefix("&c", "Invalid quest id.");
                    return;
                }
                Util.giveItemStack(target, module.getQuestItem(module.getOrCreateEventEntity(target), target, quest));
                sender.msgPrefix("&a", "You gave " + target.getName() + " a " + quest.getName() + " Quest Voucher.");
            }
        });
    }
}
