/*
 * Contract for settings objects that fill themselves from a command cooldown module.
 */
package net.syneren.common.modules.modules.commandcooldown.settings;

import net.syneren.common.modules.modules.commandcooldown.CommandCooldownModule;

public interface ISettings {
    void load(CommandCooldownModule module);
}
