// Stand-in for HolographicDisplays' visibility of a hologram: a global setting and per-player overrides.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class VisibilitySettings {

    private Visibility globalVisibility = Visibility.VISIBLE;
    private final Map<UUID, Visibility> individual = new ConcurrentHashMap<>();

    public Visibility getGlobalVisibility() {
        return globalVisibility;
    }

    public void setGlobalVisibility(Visibility visibility) {
        this.globalVisibility = visibility;
    }

    public void setIndividualVisibility(Player player, Visibility visibility) {
        individual.put(player.getUniqueId(), visibility);
    }

    public boolean isVisibleTo(Player player) {
        return individual.getOrDefault(player.getUniqueId(), globalVisibility) == Visibility.VISIBLE;
    }

    public enum Visibility {
        VISIBLE,
        HIDDEN
    }
}
