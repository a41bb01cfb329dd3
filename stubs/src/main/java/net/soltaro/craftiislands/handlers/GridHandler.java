// Stand-in for the islands plug-in's grid: which island's area holds a location.
package net.soltaro.craftiislands.handlers;

import org.bukkit.Location;
import org.bukkit.block.Block;

import net.soltaro.craftiislands.island.Island;

public class GridHandler {

    private final IslandHandler islandHandler;

    public GridHandler(IslandHandler islandHandler) {
        this.islandHandler = islandHandler;
    }

    public Island getIslandAt(Location location) {
        for (Island island : islandHandler.getIslands()) {
            if (island.insideBorder(location)) {
                return island;
            }
        }
        return null;
    }

    public Island getIslandAt(Block block) {
        return getIslandAt(block.getLocation());
    }
}
