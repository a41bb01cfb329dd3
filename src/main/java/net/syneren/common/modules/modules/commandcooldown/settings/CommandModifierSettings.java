/*
 * Reads one modifier section of the config into fixed values; CommandSettings builds one per
 * section and groups them by priority.
 */
package net.syneren.common.modules.modules.commandcooldown.settings;

import java.util.regex.Pattern;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventPriority;

/**
 * One entry of commands-modifiers: the commands its regex matches, the cooldown and warmup in
 * seconds, the price and the event priority it is checked at.
 */
public class CommandModifierSettings {

    private final String name;
    private final Pattern regex;
    private final double cooldown;
    private final double warmup;
    private final double price;
    private final EventPriority priority;

    public CommandModifierSettings(ConfigurationSection section) {
        // The section key becomes the name that keys each member's per-modifier state.
        this.name = section.getName();
        // Compiled case-insensitive; a missing or invalid pattern throws, and the caller reports
        // and skips the entry.
        this.regex = Pattern.compile(section.getString("regex"), Pattern.CASE_INSENSITIVE);
        // Numbers missing from the section read as 0, which turns that step off.
        this.cooldown = section.getDouble("cooldown");
        this.warmup = section.getDouble("warmup");
        this.price = section.getDouble("price");
        // Defaults to NORMAL and accepts the enum name in any case; an unknown name throws
        // IllegalArgumentException.
        this.priority = EventPriority.valueOf(section.getString("priority", "NORMAL").toUpperCase());
    }

    public String getName() {
        return name;
    }

    public Pattern getRegex() {
        return regex;
    }

    public double getCooldown() {
        return cooldown;
    }

    public double getWarmup() {
        return warmup;
    }

    public double getPrice() {
        return price;
    }

    public EventPriority getPriority() {
        return priority;
    }
}
