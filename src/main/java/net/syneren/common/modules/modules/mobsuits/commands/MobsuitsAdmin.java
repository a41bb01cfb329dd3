/*
 * Registers the adminmobsuits command and its subcommands. The reload subcommand comes from the
 * base class. "suits" opens the all-suits GUI, "giveboss" hands a boss suit to an online member,
 * "reset" clears stored suit data and reloads, and "setlevel" rewrites the target's worn helmet to
 * a given level. Each subcommand reaches the module captured from the constructor.
 */
package net.syneren.common.modules.modules.mobsuits.commands;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.gui.MobsuitGUI;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Lang;

import org.bukkit.inventory.ItemStack;

public class MobsuitsAdmin extends ModuleCommand<MobsuitsMember> {

    public MobsuitsAdmin(MobsuitsModule module) {
        super("adminmobsuits", module);

        registerReloadCommand();
        registerCommand(new SubCommand<MobsuitsMember>("suits", this) {

            @Override
            public void onCommand(final Sender sender, String label, String[] args) {

                // Only a MobsuitsMember sender gets the GUI. For any other sender this subcommand
                // does nothing.
                if (sender instanceof MobsuitsMember) {
                    new MobsuitGUI(module).openAllSuits((MobsuitsMember) sender);
                }
            }
        });
        registerCommand(new SubCommand<MobsuitsMember>("giveboss", this) {

            @Override
            public void onCommand(final Sender sender, String label, String[] args) {

                // Exactly two arguments are required, the player name and the boss type.
                if (args.length != 2) {
                    sender.msg("&c&l(!)&c Please use /adminmobsuits giveboss <player> <boss>");
                    return;
                }

                MobsuitsMember target = Members.getMember(args[0], MobsuitsMember.class);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                try {
                    // valueOf needs the exact enum constant name, and an unknown name throws
                    // IllegalArgumentException. The catch block turns that into an error message,
                    // and it also covers that exception if giveSuit throws it.
                    BossSuit mobsuit = module.getBossSuit(BossType.valueOf(args[1]));
                    mobsuit.giveSuit(target);
                } catch (IllegalArgumentException e) {
                    sender.msg("&c&l(!)&c Invalid boss type.");
                }
            }
        });
        registerCommand(new SubCommand<MobsuitsMember>("reset", this) {

            @Override
            public void onCommand(final Sender sender, String label, String[] args) {

                // Every suit's data is set to null, then the data is saved and the config
                // reloaded, in that order, so the cleared state is written before the reload.
                for (Mobsuit mobsuit : module.getSuits().values()) {
                    mobsuit.setData(null);
                }
                module.getMobsuitsData().save(module);
                module.loadConfig();
            }
        });
        registerCommand(new SetLevel(this));
    }


    /**
     * Forces a level onto the target's worn helmet. The base class enforces at least two
     * arguments.
     */
    static class SetLevel extends SubCommand<MobsuitsMember> {

        public SetLevel(PermissionBase base) {
            super("setlevel", base);

            setMinArgs(2);
            setUsage("<member> <level>");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {

            MobsuitsMember target = getTarget(args[0]);
            if (target == null) {
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }

            // The second argument must parse as an int, for example "setlevel <member> 5" gives
            // level 5.
            int level = Integer.parseInt(args[1]);

            Map<DetailType, Integer> details = new HashMap<>();
            details.put(DetailType.KILLS, 100);
            details.put(DetailType.LEVEL, level);

            // The helmet goes through increaseSuitExp with 100 kills, the requested level, an
            // amount of 1 and the flag set to true. The returned stack replaces the worn helmet.
            ItemStack helmet =  MobsuitsUtil.getApi().increaseSuitExp(target, target.getInventory().getHelmet(), details,  1, true);
            target.getInventory().setHelmet(helmet);
            sender.msg("&a&l(!)&a Set mobsuit of " + target.getName() + " to level " + level);
        }
    }
}
