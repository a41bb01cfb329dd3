// Stand-in for a HolographicDisplays hologram: position, text lines, visibility and placeholder setting.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.function.Consumer;

import org.bukkit.Location;

import me.filoghost.holographicdisplays.api.Position;

public class Hologram {

    private Position position;
    private final HologramLines lines = new HologramLines();
    private final VisibilitySettings visibilitySettings = new VisibilitySettings();
    private PlaceholderSetting placeholderSetting = PlaceholderSetting.DEFAULT;
    private final Consumer<Hologram> onDelete;
    private boolean deleted;

    public Hologram(Location location, Consumer<Hologram> onDelete) {
        this.position = new Position(location);
        this.onDelete = onDelete;
    }

    public HologramLines getLines() {
        return lines;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Location location) {
        this.position = new Position(location);
    }

    public VisibilitySettings getVisibilitySettings() {
        return visibilitySettings;
    }

    public PlaceholderSetting getPlaceholderSetting() {
        return placeholderSetting;
    }

    public void setPlaceholderSetting(PlaceholderSetting placeholderSetting) {
        this.placeholderSetting = placeholderSetting;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void delete() {
        if (!deleted) {
            deleted = true;
            lines.clear();
            onDelete.accept(this);
        }
    }
}
