// Stand-in for ShopGUIPlus' per-player data.
package net.brcdev.shopgui.player;

public class PlayerData {

    public boolean hasOpenGui() {
        // Fixed false here; ShopGUIPlus reports an open shop menu.
        return false;
    }
}
