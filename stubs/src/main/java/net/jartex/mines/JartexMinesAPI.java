// Stand-in for the mines plug-in's API: which mine's area holds a location.
package net.jartex.mines;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

import net.jartex.mines.data.Mine;

public class JartexMinesAPI {

    private static final List<Mine> MINES = new CopyOnWriteArrayList<>();

    public static void addMine(Mine mine) {
        MINES.add(mine);
    }

    public static Mine getMine(Location location) {
        for (Mine mine : MINES) {
            if (mine.contains(location)) {
                return mine;
            }
        }
        return null;
    }
}
