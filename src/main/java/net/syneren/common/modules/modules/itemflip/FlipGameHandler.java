/*
 * Keeps the in-memory list of running flip games and finds a player's game by name,
 * case-insensitively, matching either the owner or the other player.
 */
package net.syneren.common.modules.modules.itemflip;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.itemflip.gui.FlipGame;

import org.bukkit.entity.Player;

public class FlipGameHandler {
    private final List<FlipGame> games = new ArrayList<>();
    
    public boolean hasActiveGame(Player player) {
        for (FlipGame game : games) {
            // Games without an owner are skipped, so a game can only be found once its owner is
            // set.
            if (game.getOwner() != null) {
                if (game.getOwner().equalsIgnoreCase(player.getName()) || game.getPlayer().equalsIgnoreCase(player.getName())) return true;
            }
        }
        return false;
    }
    
    public FlipGame getActiveGame(Player player) {
        for (FlipGame game : games) {
            // Returns the first match in insertion order; hasActiveGame applies the same test, so
            // when it returns true this returns a game.
            if (game.getOwner() != null)
                if (game.getOwner().equalsIgnoreCase(player.getName()) || game.getPlayer().equalsIgnoreCase(player.getName())) return game;
        }
        return null;
    }
    
    public void addGame(FlipGame game) {
        this.games.add(game);
    }
    
    public void removeGame(FlipGame game) {
        this.games.remove(game);
    }
}
