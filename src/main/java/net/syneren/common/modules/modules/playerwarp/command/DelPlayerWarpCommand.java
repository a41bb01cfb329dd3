/*
 * Handles the /delplayerwarp command (alias /deleteplayerwarp): it looks up the named warp among
 * the sender's own warps, removes it through the module, refunds one warp token and sends a DELETE
 * sync for that warp.
 */
package net.syneren.common.modules.modules.playerwarp.command;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.playerwarp.PlayerWarp;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpMember;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.utils.Util;

public class DelPlayerWarpCommand extends Command<PlayerWarpMember> {

    private final PlayerWarpModule module;

    public DelPlayerWarpCommand(PlayerWarpModule module) {
        super("delplayerwarp");
        this.addAliases("deleteplayerwarp");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(PlayerWarpMember member, String label, String[] args) {
        // Only args[0] is used; any extra arguments are ignored.
        if (args.length == 0) {
            Util.msgPrefix(member, "&c", "Please use /delplayerwarp <warp name>");
            return;
        }

        String warpName = args[0];

        // A null result covers both a missing name and a warp owned by someone else, so both get
        // the same message.
        PlayerWarp warp = module.findByNameAndOwner(member, warpName);
        if (warp == null) {
            Util.msgPrefix(member, "&c", "You do not own a warp with that name.");
            return;
        }

        // The row or file is deleted and the warp dropped from the cache; the token is refunded
        // whether or not the storage delete succeeded.
        module.deleteWarp(warp);
        Util.msgPrefix(member, "&a", "Your warp " + warp.getName() + " has been removed, a Warp Token has been added back to your account.");

        member.addWarpTokens(1);

        // The sync goes out only after the local delete and the refund, and it carries the removed
        // warp object.
        module.sendWarpSync(warp, "DELETE");
    }
}
