/*
 * Registers the admin command adminmasks, with alias adminmask and a reload subcommand, plus two
 * more subcommands. debugme lists the sender's active bonuses by class name. give hands a named
 * player the item of a mask looked up by id.
 */
package net.syneren.common.modules.modules.masks.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Player;

public class MaskAdminCommand extends ModuleCommand<Member> {

    public MaskAdminCommand(MasksModule module) {
        super("adminmasks", module);
        addAliases("adminmask");

        registerReloadCommand();

        // The anonymous subcommands below read the module through this local.
        final MasksModule fModule = module;
        registerCommand(new SubCommand<Member>("debugme", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Senders that are not players, or that have no BonusMember data, get no reply.
                if (!(sender instanceof Player)) return;

                final BonusMember member = Members.getMember((Member) sender, BonusMember.class);
                if (member == null) return;

                member.msg("&e&lWearing bonus:");
                for (Bonus activeBonus : member.getActiveBonuses()) {
                    member.msg("Bonus: " + activeBonus.getClass().getSimpleName());
                }
            }
        });

        registerCommand(new SubCommand<Member>("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // args[0] is the target player's name and args[1] the mask id, which fromId
                // matches case-insensitively; any extra arguments are ignored.
                if (args.length < 2) {
                    sender.msgPrefix("&c", "Please use /adminmasks give <player> <mask>");
                    return;
                }

                final Member member = Members.getMember(args[0]);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                final Mask mask = fModule.fromId(args[1]);
                if (mask == null) {
                    // For an unknown id the sender gets every loaded mask id to choose from.
                    sender.msgPrefix("&c", "&cMask not found, pick from:");
                    for (Mask moduleMask : fModule.getMasks())
                        sender.msg("&7- &f" + moduleMask.getId());
                    return;
                }

                // Hands over the mask's own item rather than tagging anything the target already
                // holds.
                Util.giveItemStack(member, mask.toItem());
                sender.msgPrefix("&a", "You gave " + member.getName() + " a " + mask.getName() + ".");
            }
        });
    }
}
