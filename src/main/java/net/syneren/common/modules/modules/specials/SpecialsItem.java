/*
 * Base for one special item. Subclasses supply onEnable and onDisable, while this class keeps the
 * owning module, the config key and an enabled flag. Logging, listener registration and command
 * registration are passed on to the owning module. The config key doubles as the item's name and
 * prefixes every log line.
 */
package net.syneren.common.modules.modules.specials;

import net.syneren.common.commands.core.Command;
import net.syneren.common.core.Nameable;

import org.bukkit.event.Listener;

/**
 * One special item of the specials module, switched on or off by config key "special.<configKey>".
 */
public abstract class SpecialsItem implements Nameable {

    private final SpecialsModule module;
    private final String configKey;
    /**
     * Initialised from isEnabledByDefault, which returns true unless a subclass overrides it;
     * setEnabled can change the flag later.
     */
    private boolean enabled = isEnabledByDefault();

    public SpecialsItem(SpecialsModule module, String configKey) {
        this.module = module;
        this.configKey = configKey;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public boolean isEnabledByDefault() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getConfigKey() {
        return configKey;
    }

    @Override
    public String getName() {
        return configKey;
    }

    public SpecialsModule getModule() {
        return module;
    }

    /**
     * For example, the key "fly" with the message "enabled" is logged through the module as "fly
     * enabled".
     */
    public void log(String message) {
        module.log(getName() + " " + message);
    }

    public void registerListener(Listener listener) {
        module.registerListener(listener);
    }

    public void registerCommand(Command<?> command) {
        module.registerCommand(command);
    }
}
