package net.syneren.common.modules.modules.statistics;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.statistics.data.ServerStatisticAbstract;

import org.bukkit.event.Listener;

/**
 * A statistic that is hooked only when the plugin it reads from is present.
 */
public abstract class PluginableServerStatisticAbstract extends ServerStatisticAbstract {

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin name that must be present, or null when none is needed.
     */
    public abstract String getRequiredPlugin();

    /**
     * Adds a listener to register when the statistic is hooked; several may be added.
     */
    public void setListener(Listener listener) {
        // Nothing is deduplicated: the same listener added twice is returned twice.
        listeners.add(listener);
    }

    /**
     * The statistic itself is left out: registerStatistic registers it already when it is a
     * listener.
     */
    public List<Listener> getListeners() {
        List<Listener> result = new ArrayList<>(listeners);
        // remove(Object) drops only the first entry equal to this statistic.
        result.remove(this);
        return result;
    }
}
