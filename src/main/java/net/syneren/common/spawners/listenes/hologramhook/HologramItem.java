/*
 * Pairs a hologram shown to one player with the time in milliseconds when it was last created or
 * refreshed, so that stale holograms can be found and deleted.
 */
package net.syneren.common.spawners.listenes.hologramhook;

import me.filoghost.holographicdisplays.api.hologram.Hologram;

public class HologramItem {

    private Hologram hologram;
    /**
     * Compared against System.currentTimeMillis(); refreshing it keeps the hologram from expiring.
     */
    private Long timestamp;

    public Hologram getHologram() {
        return hologram;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setHologram(Hologram hologram) {
        this.hologram = hologram;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public HologramItem(Hologram hologram, Long timestamp) {
        this.hologram = hologram;
        this.timestamp = timestamp;
    }
}
