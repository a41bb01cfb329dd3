// Stand-in for HolographicDisplays' API: each plug-in's holograms and global placeholders.
package me.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import me.filoghost.holographicdisplays.api.hologram.Hologram;

public class HolographicDisplaysAPI {

    private static final Map<String, HolographicDisplaysAPI> APIS = new ConcurrentHashMap<>();
    /** Global placeholders by identifier, shared by every plug-in: the argument after ':' to the shown text. */
    private static final Map<String, Function<String, String>> PLACEHOLDERS = new ConcurrentHashMap<>();

    private final List<Hologram> holograms = new CopyOnWriteArrayList<>();

    public static HolographicDisplaysAPI get(Plugin plugin) {
        return APIS.computeIfAbsent(plugin.getName(), name -> new HolographicDisplaysAPI());
    }

    public Hologram createHologram(Location location) {
        Hologram hologram = new Hologram(location, holograms::remove);
        holograms.add(hologram);
        return hologram;
    }

    public Collection<Hologram> getHolograms() {
        return new ArrayList<>(holograms);
    }

    public void registerGlobalPlaceholder(String identifier, int refreshIntervalTicks, Function<String, String> replacer) {
        PLACEHOLDERS.put(identifier, replacer);
    }

    public void unregisterPlaceholder(String identifier) {
        PLACEHOLDERS.remove(identifier);
    }
}
