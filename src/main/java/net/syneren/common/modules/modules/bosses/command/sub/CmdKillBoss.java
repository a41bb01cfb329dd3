/*
 * Kills an active boss chosen by its index in the handler's active list. An optional "--force"
 * flag selects the FORCE kill type instead of COMMAND. With no arguments or a non-numeric one, it
 * prints the usage and the ids of non-hidden bosses. The list command's boss-logic and empty-list
 * checks apply first.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;
import net.syneren.common.utils.Util;

public class CmdKillBoss extends SubCommand<Member> {

    private final BossesModule module;

    public CmdKillBoss(PermissionBase permissionBase, BossesModule module) {
        super("kill", permissionBase);
        this.module = module;
        this.setPermission("kill");
        this.setUsage("<index> [--force]");
        this.setDescription("Kill een boss op spawn index");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        // While boss-logic is off, kills are refused before any argument is read.
        if (!module.getConfig().getBoolean("boss-logic")) {
            commandSender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }
        if (BossHandler.getInstance().getActiveBosses().isEmpty()) {
            commandSender.sendMessage(Util.color("&c➟ There is no boss currently active."));
            return;
        }
        if (args.length > 0) {
            try {
                int i = Integer.parseInt(args[0]);
                // Valid ids run from 0 to size minus one; with three active bosses, "5" is refused
                // with "(0-2)". Hidden bosses still hold ids and can be killed by them.
                if (i < 0 || i > BossHandler.getInstance().getActiveBosses().size() - 1) {
                    commandSender.sendMessage(Util.color("&c" + args[0] + " is no valid id. (0-" + (BossHandler.getInstance().getActiveBosses().size() - 1) + ")"));
                    return;
                }
                ActiveBoss bossObject = BossHandler.getInstance().getActiveBosses().get(i);
                // The flag counts only as the exact second argument; "3 --force extra" has three
                // arguments and falls through to a COMMAND kill.
                if (args.length == 2 && args[1].equalsIgnoreCase("--force")) {
                    BossHandler.getInstance().killBoss(bossObject, BossKillType.FORCE);
                    commandSender.sendMessage(Util.color(bossObject.getBoss().getBossType().getColorPrefix() + bossObject.getBoss().getBossType().getName() + " &ckilled."));

                } else {
                    BossHandler.getInstance().killBoss(bossObject, BossKillType.COMMAND);
                    commandSender.sendMessage(Util.color(bossObject.getBoss().getBossType().getColorPrefix() + bossObject.getBoss().getBossType().getName() + " &ckilled."));
                }
            } catch (NumberFormatException e) {
                // A non-numeric first argument such as "abc" lands here; this listing also names
                // the summoner when one is set.
                commandSender.sendMessage(Util.color("&cUse " + getUsage()));
                commandSender.sendMessage(Util.color("&cBoss IDs:"));
                for (int i = 0; i < BossHandler.getInstance().getActiveBosses().size(); i++) {
                    ActiveBoss activeBoss = BossHandler.getInstance().getActiveBosses().get(i);
                    if (activeBoss.isHidden()) continue;
                    commandSender.sendMessage(Util.color(activeBoss.getBoss().getBossType().getColorPrefix() + i + " - " + activeBoss.getBoss().getBossType().getName() + " &f" + activeBoss.getHealth() + " &c❤" + (activeBoss.getSummoner() != null ? " &dSummoner: " + activeBoss.getSummoner().getDisplayName() : "")));
                }
            }
        } else {
            commandSender.sendMessage(Util.color("&cUse " + getUsage()));
            commandSender.sendMessage(Util.color("&cBoss IDs:"));
            // With no arguments, the ids are listed without the summoner and with the index before
            // the color prefix; hidden bosses are skipped but keep their index.
            for (int i = 0; i < BossHandler.getInstance().getActiveBosses().size(); i++) {
                ActiveBoss activeBoss = BossHandler.getInstance().getActiveBosses().get(i);
                if (activeBoss.isHidden()) continue;
                commandSender.sendMessage(Util.color(i + " - " + activeBoss.getBoss().getBossType().getColorPrefix() + activeBoss.getBoss().getBossType().getName() + " &f" + activeBoss.getHealth() + " &c❤"));
            }
        }
    }
}
