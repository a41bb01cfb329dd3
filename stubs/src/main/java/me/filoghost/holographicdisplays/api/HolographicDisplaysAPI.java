// Stand-in for HolographicDisplays' API: each plug-in's holograms and global placeholders.
package me.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import me.filoghost.holographicdisplays.api.hologram.Hologram;

public class HolographicDisplaysAPI {

    private static final Map<String, HolographicDisplaysAPI> APIS = new ConcurrentHashMap<>();
    /** Global placeholders by identifier, shared by every plug-in: the argument after ':' to the shown text. */
    private static final Map<String, Function<String, String>> PLACEHOLDERS = new ConcurrentHashMap<>();
    /** "{identifier}" or "{identifier: argument}" */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}:]+)(?::\\s*([^{}]*))?}");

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

    /**
     * refreshIntervalTicks is ignored: each print asks the replacer afresh, while
     * HolographicDisplays keeps a placeholder's value until that many ticks have passed.
     */
    public void registerGlobalPlaceholder(String identifier, int refreshIntervalTicks, Function<String, String> replacer) {
        PLACEHOLDERS.put(identifier, replacer);
    }

    public void unregisterPlaceholder(String identifier) {
        PLACEHOLDERS.remove(identifier);
    }

    /** The text as players read it: each registered placeholder replaced by what it gives now. */
    public static String applyPlaceholders(String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer shown = new StringBuffer();
        while (matcher.find()) {
            // Only placeholders registered through this class are filled, so HolographicDisplays'
            // own built-ins such as {online} stay as written.
            Function<String, String> replacer = PLACEHOLDERS.get(matcher.group(1).trim());
            matcher.appendReplacement(shown, Matcher.quoteReplacement(replacer == null ? matcher.group() : String.valueOf(replacer.apply(matcher.group(2)))));
        }
        return matcher.appendTail(shown).toString();
    }
}
