// Stand-in for ShopGUIPlus' error for a player whose data is not loaded.
package net.brcdev.shopgui.api.exception;

import org.bukkit.entity.Player;

public class PlayerDataNotLoadedException extends Exception {

    public PlayerDataNotLoadedException(Player player) {
        super("Data of " + player.getName() + " is not loaded.");
    }
}
