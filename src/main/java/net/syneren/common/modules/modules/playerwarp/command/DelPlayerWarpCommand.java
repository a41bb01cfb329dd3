package net.syneren.common.modules.modules.playerwarp.command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.playerwarp.PlayerWarp;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpMember;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpStorage;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;

/**
 * Deletes a warp the caller owns, refunds one warp token and broadcasts the deletion to other
 * servers through the module.
 */
public class DelPlayerWarpCommand extends Command<PlayerWarpMember> {

    private final PlayerWarpModule module;

    public DelPlayerWarpCommand(PlayerWarpModule module) {
        super("delplayerwarp");
        this.addAliases("deleteplayerwarp");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(PlayerWarpMember member, String label, String[] args) {
        if (args.length == 0) {
            Util.msgPrefix(member, "&c", "Please use /delplayerwarp <warp name>");
            return;
        }

        String warpName = args[0];

        // Lookup is scoped to the caller as owner, so one player can never delete another player's
        // warp through this command.
        PlayerWarp warp = module.findByNameAndOwner(member, warpName);
        if (warp == null) {
            Util.msgPrefix(member, "&c", "You do not own a warp with that name.");
            return;
        }

        if (module.getStorage() == PlayerWarpStorage.SQL) {
            // The SQL delete runs off the main thread; the in-memory removal below happens at
            // once, so a failed delete only prints a trace and the row stays in the table.
            Core.getScheduler().runTaskAsynchronously(() -> {
                try (Connection c = Core.getDatabaseHandler().getConnection()) {
                    PreparedStatement statement = c.prepareStatement("DELETE FROM " + module.getSettings().getTable() + " WHERE id = ?");
                    statement.setInt(1, warp.getId());
                    statement.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            });
        } else {
            // File storage deletes synchronously; Files.delete throws if the file is already gone,
            // which is caught and logged, and the rest still runs.
            Path dataFolder = DataFolder.get().toPath().resolve("playerwarps");
            try {
                Files.delete(dataFolder.resolve(warp.toFileName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The warp is dropped from the cache and the token refunded whether or not the storage
        // delete succeeded.
        module.getWarps().remove(warp.getId());
        Util.msgPrefix(member, "&a", "Your warp " + warp.getName() + " has been removed, a Warp Token has been added back to your account.");

        member.addWarpTokens(1);

        module.sendWarpSync(warp, "DELETE");
    }
}
