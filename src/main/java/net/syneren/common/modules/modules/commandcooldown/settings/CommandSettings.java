/*
 * Loads the module's messages and its command modifiers from the config. Each child of
 * commands-modifiers is parsed on its own and stored under its event priority, so the command
 * listener fetches only the modifiers for the priority it is running at. A section that fails to
 * parse is reported and skipped while the rest still load.
 */
package net.syneren.common.modules.modules.commandcooldown.settings;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import net.syneren.common.modules.modules.commandcooldown.CommandCooldownModule;
import net.syneren.common.utils.config.Config;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventPriority;

/**
 * The module's messages and its command modifiers, grouped by the priority they are checked at.
 */
public class CommandSettings implements ISettings {

    /**
     * Enum-keyed multimap with list values: entries keep the order they were put in, and a
     * priority with no modifiers gives an empty list, never null, so the listener can loop over it
     * directly.
     */
    private final Multimap<EventPriority, CommandModifierSettings> modifiers = MultimapBuilder.enumKeys(EventPriority.class).arrayListValues().build();

    private String paidMessage;
    private String cannotAffordMessage;
    private String cooldownMessage;
    private String warmupStartMessage;
    private String warmupDuplicateMessage;
    private String warmupFailedMessage;

    @Override
    public void load(CommandCooldownModule module) {
        Config config = module.getConfig();
        paidMessage = config.getString("commands-paid-message");
        cannotAffordMessage = config.getString("commands-cannot-afford-message");
        cooldownMessage = config.getString("commands-cooldown-message");
        warmupStartMessage = config.getString("commands-warmup-start-message");
        warmupDuplicateMessage = config.getString("commands-warmup-duplicate-message");
        warmupFailedMessage = config.getString("commands-warmup-failed-message");

        ConfigurationSection section = config.getConfigurationSection("commands-modifiers");
        // Without a commands-modifiers section only the messages are loaded and no command is
        // modified.
        if (section == null) return;
        // Only direct children are read; each is expected to be a section of its own.
        for (String key : section.getKeys(false)) {
            try {
                // getConfigurationSection returns null for a key that is not a section, and the
                // constructor then throws into the catch below.
                CommandModifierSettings settings = new CommandModifierSettings(section.getConfigurationSection(key));
                modifiers.put(settings.getPriority(), settings);
            } catch (Exception e) {
                // The bad entry is reported by its key and skipped, so one mistake does not stop
                // the other modifiers from loading.
                module.error("Invalid command modifier " + key + ": " + e.getMessage());
            }
        }
    }

    public Multimap<EventPriority, CommandModifierSettings> getModifiers() {
        return modifiers;
    }

    public String getPaidMessage() {
        return paidMessage;
    }

    public String getCannotAffordMessage() {
        return cannotAffordMessage;
    }

    public String getCooldownMessage() {
        return cooldownMessage;
    }

    public String getWarmupStartMessage() {
        return warmupStartMessage;
    }

    public String getWarmupDuplicateMessage() {
        return warmupDuplicateMessage;
    }

    public String getWarmupFailedMessage() {
        return warmupFailedMessage;
    }
}
