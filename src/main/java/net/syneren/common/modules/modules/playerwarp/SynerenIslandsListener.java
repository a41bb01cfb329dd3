/*
 * Removes the player warps that lie inside an island when that island is deleted. Each warp
 * location is checked against the island border, and matches are passed to
 * PlayerWarpModule.deleteWarp.
 */
package net.syneren.common.modules.modules.playerwarp;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import net.soltaro.craftiislands.events.IslandDeletedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class SynerenIslandsListener implements Listener {

    private final PlayerWarpModule module;

    @EventHandler
    public void onIslandDelete(IslandDeletedEvent e) {
        // Matches are gathered first because deleteWarp removes entries from the warps map, and
        // removing them while iterating its values could throw ConcurrentModificationException.
        List<PlayerWarp> deleteMe = new ArrayList<>();
        for (PlayerWarp value : module.getWarps().values()) {
            if (e.getIsland().insideBorder(value.toLocation())) {
                deleteMe.add(value);
            }
        }

        // SQL rows are deleted off the event thread, while each entry leaves the map at once.
        for (PlayerWarp playerWarp : deleteMe) {
            module.deleteWarp(playerWarp);
        }
    }
}
