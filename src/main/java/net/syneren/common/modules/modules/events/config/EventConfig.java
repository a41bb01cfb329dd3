/*
 * Gives one section of a game event's configuration a scoped view: each accessor prefixes the key
 * with getPath() and a dot before handing it to the event's config, so subclasses only name their
 * section and implement onLoad. saveAndReload saves the event's config and then reloads it.
 */
package net.syneren.common.modules.modules.events.config;

import java.util.List;

import net.syneren.common.modules.modules.events.objects.GameEvent;

import org.bukkit.configuration.ConfigurationSection;

public abstract class EventConfig {

    private final GameEvent gameEvent;

    public abstract String getPath();

    public abstract boolean onLoad();

    /**
     * Keys are joined as getPath() + "." + path, so a path of "amount" under a section "chest"
     * becomes "chest.amount"; every accessor below builds its key the same way.
     */
    public void set(String path, Object o) {
        gameEvent.getConfig().set(getPath() +"." + path, o);
    }

    public Object get(String path) {
        return gameEvent.getConfig().get(getPath() +"." + path);
    }

    public String getString(String path) {
        return gameEvent.getConfig().getString(getPath() + "." +path);
    }

    public int getInt(String path) {
        return gameEvent.getConfig().getInt(getPath() + "." + path);
    }

    public List<String> getStringList(String path) {
        return gameEvent.getConfig().getStringList(getPath() + "." + path);
    }

    public boolean contains(String path) {
        return gameEvent.getConfig().contains(getPath() + "." + path);
    }

    public ConfigurationSection getConfigurationSection(String s) {
        return gameEvent.getConfig().getConfigurationSection(getPath() + "." + s);
    }

    public void saveAndReload() {
        this.gameEvent.getConfig().saveConfig();
        this.gameEvent.getConfig().reloadConfig();
    }

    public EventConfig(GameEvent gameEvent) {
        this.gameEvent = gameEvent;
    }

    public GameEvent getGameEvent() {
        return gameEvent;
    }
}
