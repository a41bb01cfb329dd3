/*
 * Implements "teleport" (alias "tp"), which moves the sending player to an active boss chosen by
 * its index in BossHandler's active boss list. Without a valid numeric argument it prints the
 * usage and an index list of non-hidden bosses with their health and summoner. Indices are list
 * positions at the moment of the call, so they shift as bosses are added or removed.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Player;

public class CmdTeleportBoss extends SubCommand<Member> {
    private final BossesModule module;
    public CmdTeleportBoss(PermissionBase permissionBase, BossesModule module) {
        super("teleport",permissionBase);
        this.module = module;
        setPermission("teleport");
        setAliases(new String[]{"tp"});
        setUsage("<index>");
        setDescription("Teleport to a boss based on spawn index");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!module.getConfig().getBoolean("boss-logic")) {
            commandSender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }
        // Checked first so the range message below never reads "(0--1)".
        if (BossHandler.getInstance().getActiveBosses().isEmpty()) {
            commandSender.sendMessage(Util.color("&c➟ There is no boss currently active."));
            return;
        }
        if (args.length > 0) {
            try {
                int i = Integer.parseInt(args[0]);
                // Valid indices run from 0 to size-1; with three active bosses 0, 1 and 2
                // teleport, while 3 reports "(0-2)".
                if (i < 0 || i > BossHandler.getInstance().getActiveBosses().size() - 1) {
                    commandSender.sendMessage(Util.color("&c" + args[0] + " is no valid id. (0-" + (BossHandler.getInstance().getActiveBosses().size() - 1) + ")"));
                }
                else {
                    ActiveBoss boss = BossHandler.getInstance().getActiveBosses().get(i);
                    ((Player)commandSender).teleport(boss.getLocation());
                }
                // Returning here covers both valid and out-of-range numbers, so the list below
                // shows only for a non-numeric or missing argument.
                return;
            }
            catch (NumberFormatException numberFormatException) {
                commandSender.sendMessage(Util.color("&cUse " + getUsage()));
                commandSender.sendMessage(Util.color("&cBoss IDs:"));
                // Hidden bosses are skipped but i still advances, so printed numbers stay the list
                // positions teleport uses and may have gaps.
                for (int i = 0; i < BossHandler.getInstance().getActiveBosses().size(); ++i) {
                    ActiveBoss boss = BossHandler.getInstance().getActiveBosses().get(i);
                    if (boss.isHidden()) continue;
                    commandSender.sendMessage(Util.color("" + boss.getBoss().getBossType().getColorPrefix() + i + " - " + boss.getBoss().getBossType().getName() + " &f" + boss.getHealth() + " &c❤" + (boss.getSummoner() != null ? " &dSummoner: " + boss.getSummoner().getDisplayName() : "")));
                }
                return;
            }
        }
        // Reached when no argument was given; prints the same listing as the non-numeric case.
        commandSender.sendMessage(Util.color("&cUse " + getUsage()));
        commandSender.sendMessage(Util.color("&cBoss IDs:"));
        for (int i = 0; i < BossHandler.getInstance().getActiveBosses().size(); ++i) {
            ActiveBoss boss = BossHandler.getInstance().getActiveBosses().get(i);
            if (boss.isHidden()) continue;
            commandSender.sendMessage(Util.color("" + boss.getBoss().getBossType().getColorPrefix() + i + " - " + boss.getBoss().getBossType().getName() + " &f" + boss.getHealth() + " &c❤" + (boss.getSummoner() != null ? " &dSummoner: " + boss.getSummoner().getDisplayName() : "")));
        }
    }

}
