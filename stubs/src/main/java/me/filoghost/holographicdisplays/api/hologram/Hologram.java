// Stand-in for a HolographicDisplays hologram: position, text lines, visibility and placeholder setting.
// Players near it read its lines: the launcher prints them ("[hologram] world x y z: line | line") once a tick in which it was made, changed or deleted.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.Locale;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.Position;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

public class Hologram {

    private Position position;
    private final HologramLines lines = new HologramLines(this::changed);
    private final VisibilitySettings visibilitySettings = new VisibilitySettings();
    private PlaceholderSetting placeholderSetting = PlaceholderSetting.DEFAULT;
    private final Consumer<Hologram> onDelete;
    private boolean deleted;
    private boolean printDue;

    public Hologram(Location location, Consumer<Hologram> onDelete) {
        this.position = new Position(location);
        this.onDelete = onDelete;
        changed();
    }

    public HologramLines getLines() {
        return lines;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Location location) {
        this.position = new Position(location);
        changed();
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

    private synchronized void changed() {
        if (!printDue) {
            printDue = true;
            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("HolographicDisplays"), this::print);
        }
    }

    /**
     * Visibility settings play no part: a hidden hologram is printed like any other, while
     * HolographicDisplays shows a hologram only to players it is visible to.
     */
    private void print() {
        synchronized (this) {
            printDue = false;
        }
        Location at = position.toLocation();
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "[hologram] %s %.1f %.1f %.1f", at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
        if (deleted) {
            line.append(" (deleted)");
        }
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i) instanceof TextHologramLine ? ((TextHologramLine) lines.get(i)).getText() : "";
            text = placeholderSetting == PlaceholderSetting.DISABLE_ALL ? text : HolographicDisplaysAPI.applyPlaceholders(text);
            line.append(i == 0 ? ": " : " | ").append(ChatColor.stripColor(text));
        }
        ((CraftServer) Bukkit.getServer()).print(line.toString());
    }
}
