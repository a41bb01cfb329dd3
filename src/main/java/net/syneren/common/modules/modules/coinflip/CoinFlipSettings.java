/*
 * Reads the coin flip module's settings: whether wins are broadcast, the broadcast lines, and the
 * two menu items for the stats screen. CoinFlipListener reads the broadcast values on each win,
 * and CoinFlipStatsCommand reads the items when it builds its menu.
 */
package net.syneren.common.modules.modules.coinflip;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

public class CoinFlipSettings extends ModuleConfigSettings<CoinFlipModule> {

    private boolean broadcastWins;
    /**
     * Starts empty, so getWinBroadcast gives an empty list before load runs; after load it holds
     * whatever getStringList returns.
     */
    private List<String> winBroadcast = new ArrayList<>();
    private ConfigItem winItem;
    private ConfigItem lostItem;

    public CoinFlipSettings(CoinFlipModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Without the key, broadcast-wins reads as false, which turns off the win broadcasts in
        // CoinFlipListener.
        broadcastWins = getConfig().getBoolean("settings.broadcast-wins");
        winBroadcast = getConfig().getStringList("win-broadcast");

        // Without an items section, both items stay null, or keep their earlier values on a reload
        // since nothing resets them, and the stats menu skips any null item.
        if (getConfig().contains("items")) {
            winItem = new ConfigItem(getConfig().getConfigurationSection("items"), "win");
            lostItem = new ConfigItem(getConfig().getConfigurationSection("items"), "lost");
        }
    }

    public boolean isBroadcastWins() {
        return broadcastWins;
    }

    public List<String> getWinBroadcast() {
        return winBroadcast;
    }

    public ConfigItem getWinItem() {
        return winItem;
    }

    public ConfigItem getLostItem() {
        return lostItem;
    }

    public void setBroadcastWins(boolean broadcastWins) {
        this.broadcastWins = broadcastWins;
    }

    public void setWinBroadcast(List<String> winBroadcast) {
        this.winBroadcast = winBroadcast;
    }

    public void setWinItem(ConfigItem winItem) {
        this.winItem = winItem;
    }

    public void setLostItem(ConfigItem lostItem) {
        this.lostItem = lostItem;
    }
}
