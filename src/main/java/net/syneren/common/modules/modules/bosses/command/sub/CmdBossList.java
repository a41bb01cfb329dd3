/*
 * Lists the active bosses to the sender, one colored line per boss. It first checks that the
 * module's "boss-logic" flag is on and that at least one boss is active. Each line's number is the
 * boss's position in the handler's active list, the same index the kill command accepts.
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

import org.apache.commons.lang.StringUtils;

public class CmdBossList extends SubCommand<Member> {

    private final BossesModule module;

    public CmdBossList(PermissionBase permissionBase, BossesModule module) {
        super("list", permissionBase);
        this.module = module;
        this.setPermission("list");
        this.setDescription("See all available bosses");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!module.getConfig().getBoolean("boss-logic")) {
            commandSender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }
        if (BossHandler.getInstance().getActiveBosses().isEmpty()) {
            commandSender.sendMessage(Util.color("&c➟ There is no boss currently active."));
            return;
        }
        commandSender.sendMessage(Util.color("&cBoss IDs:"));
        // Hidden bosses are skipped but i still counts them, so the shown ids keep their list
        // positions; with bosses [A, hidden B, C] the lines read 0 and 2.
        for (int i = 0; i < BossHandler.getInstance().getActiveBosses().size(); i++) {
            ActiveBoss activeBoss = BossHandler.getInstance().getActiveBosses().get(i);
            if (activeBoss.isHidden()) continue;
            // The spawn reason name is lowercased then capitalized, so NATURAL shows as "Natural";
            // both {color} tokens get the type's color prefix on the next line.
            String format = String.format("{color}%s - %s &f%s &c❤: {color}%s", i, activeBoss.getBossType().getName(), activeBoss.getHealth(), StringUtils.capitalize(activeBoss.getSpawnReason().name().toLowerCase()));
            commandSender.sendMessage(Util.color(format.replace("{color}", activeBoss.getBoss().getBossType().getColorPrefix())));
        }
    }
}
