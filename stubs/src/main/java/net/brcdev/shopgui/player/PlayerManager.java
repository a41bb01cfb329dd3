// Stand-in for ShopGUIPlus' player data: every online player is loaded; no shop menu is ever open.
package net.brcdev.shopgui.player;

import org.bukkit.entity.Player;

public class PlayerManager {

    public boolean isPlayerLoaded(Player player) {
        return player.isOnline();
    }

    public PlayerData getPlayerData(Player player) {
        return new PlayerData();
    }
}
