/*
 * Reloads the boss configuration through BossHandler and reports either success or the exception
 * message to the sender.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.utils.Util;

public class CmdReload extends SubCommand<Member> {

    private final BossesModule module;

    public CmdReload(PermissionBase permissionBase, BossesModule module) {
        super("reload", permissionBase);
        this.module = module;
        this.setPermission("reload");
        this.setUsage("");
        this.setDescription("Reload the bosses configuration");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        // Unlike the other boss commands, this one runs even when boss-logic is off.
        try {
            BossHandler.getInstance().loadConfiguration();
            commandSender.sendMessage(Util.color("&a➟ Reloaded boss config."));
        } catch (Exception e) {
            e.printStackTrace();
            commandSender.sendMessage(Util.color("&c➟ Something went wrong while reloading the boss configuration: &7" + e.getMessage()));
        }
    }
}
