/*
 * Adds default kick messages under messages.uuidspoofed and messages.alreadyplaying. Security
 * turns their & codes into colors when it reads them, and each message holds newline characters
 * for a multi-line kick screen.
 */
package net.syneren.common.modules.modules.security;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SecurityConfig extends ModuleConfig {

    public SecurityConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("messages.uuidspoofed", "&c&lERROR\n&7Seems that your UUID is Spoofed!\n&7Please try to restart your client or change version!");
        file.addDefault("messages.alreadyplaying", "&c&lERROR\n&7Seems that a player with the same username is currently playing.\n&7Please try to restart your client or change version!");
    }
}
