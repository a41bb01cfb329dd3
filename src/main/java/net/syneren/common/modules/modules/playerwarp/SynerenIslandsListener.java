package net.syneren.common.modules.modules.playerwarp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpStorage;
import net.syneren.common.utils.config.DataFolder;
import net.soltaro.craftiislands.events.IslandDeletedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Removes player warps that lie inside an island's border when that island is deleted.
 */
@RequiredArgsConstructor
public class SynerenIslandsListener implements Listener {

    private final PlayerWarpModule module;

    @EventHandler
    public void onIslandDelete(IslandDeletedEvent e) {
        // Matches are gathered first, since removing from the warps map while iterating its values
        // would throw ConcurrentModificationException.
        List<PlayerWarp> deleteMe = new ArrayList<>();
        for (PlayerWarp value : module.getWarps().values()) {
            if (e.getIsland().insideBorder(value.toLocation())) {
                deleteMe.add(value);
            }
        }

        for (PlayerWarp playerWarp : deleteMe) {
            if (module.getStorage() == PlayerWarpStorage.SQL) {
                // SQL deletes run off the event thread, while the in-memory entry below is removed
                // at once, so the map changes before the row is gone.
                Core.getScheduler().runTaskAsynchronously(() -> {
                    try (Connection c = Core.getDatabaseHandler().getConnection()) {
                        PreparedStatement statement = c.prepareStatement("DELETE FROM " + module.getSettings().getTable() + " WHERE id = ?");
                        statement.setInt(1, playerWarp.getId());
                        statement.executeUpdate();
                    } catch (SQLException ex1) {
                        ex1.printStackTrace();
                    }
                });

            } else {
                // With file storage, each warp is one file in the "playerwarps" data folder,
                // deleted synchronously; a failed delete is printed and the warp is still dropped
                // from memory.
                Path dataFolder = DataFolder.get().toPath().resolve("playerwarps");
                try {
                    Files.delete(dataFolder.resolve(playerWarp.toFileName()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Boxed explicitly so Map.remove(Object) looks up the integer key rather than some
            // other overload.
            module.getWarps().remove(Integer.valueOf(playerWarp.getId()));

        }
    }
}
