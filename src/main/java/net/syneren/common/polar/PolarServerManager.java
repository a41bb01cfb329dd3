/*
 * Keeps one action per type string, each built by reflection, plus a set of UUIDs whose entries
 * expire after 15 seconds. Subclasses fill the map in register by calling registerAction.
 */
package net.syneren.common.polar;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.utils.ExpiringSet;

public abstract class PolarServerManager<T extends PolarAction> {
    private final Map<String, T> actions;
    private final ExpiringSet<UUID> handledMessages;

    public PolarServerManager() {
        this.actions = new HashMap<>();

        this.handledMessages = new ExpiringSet<>(15L, TimeUnit.SECONDS);
    }

    /**
     * An action whose type matches an earlier one replaces it. Any failure while constructing the
     * action or calling getType is printed, and that action is skipped.
     */
    public <V extends T> void registerAction(Class<V> clazz) {
        try {
            Constructor<V> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor be used.
            constructor.setAccessible(true);
            V action = constructor.newInstance();
            this.actions.put(action.getType(), action);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public abstract void register();

    public Map<String, T> getActions() {
        return actions;
    }

    public ExpiringSet<UUID> getHandledMessages() {
        return this.handledMessages;
    }
}
