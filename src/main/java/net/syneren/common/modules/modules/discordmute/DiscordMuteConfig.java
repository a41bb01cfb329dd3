/*
 * Supplies the default text for the Discord mute module: a list of colour-coded lines, blank at
 * both ends. The listener sends each line to a player who has not linked Discord. The default is
 * added only when the file has no "message" key, so an edited message is kept.
 */
package net.syneren.common.modules.modules.discordmute;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class DiscordMuteConfig extends ModuleConfig {

    public DiscordMuteConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("message")) {
            file.addDefault("message", Arrays.asList("",
                    "&c&lThe chat has been soft-muted in this lobby.",
                    "&cIn order to send messages you will need to have",
                    "&cyour Discord linked to your account.",
                    "&cLink your account using &f/linkaccount&c.",
                    ""
            ));
        }
    }

}
