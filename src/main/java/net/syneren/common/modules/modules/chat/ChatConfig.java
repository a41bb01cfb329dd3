/*
 * Writes the chat module's default config, with a header that explains format sections and their
 * priority numbers.
 */
package net.syneren.common.modules.modules.chat;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChatConfig extends ModuleConfig {

    public ChatConfig(ChatModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        header(
                "ChatModule config file",
                "Created by SampleAuthor",
                "list as many format sections you want under formats:",
                "each format section requires a default template that should be modified and",
                "also requires a unique number for the priority higher number = lower priority",
                "ex: guest-100, owner-1"
        );

        // Polar relaying, the module itself and the chat toggle setting all default to off.
        file.addDefault("polar-hook", false);

        file.addDefault("enabled", false);
        file.addDefault("chattoggle-setting", false);
        // The default format gets Integer.MAX_VALUE. Since a higher number means lower priority,
        // any other format ranks above it. An example from the header: guest 100, owner 1.
        file.addDefault("formats.default.priority", Integer.MAX_VALUE);
        file.addDefault("formats.default.channel", "");
        file.addDefault("formats.default.prefix", "&7[{vault_groupprefix}&7] ");
        file.addDefault("formats.default.suffix", "&7> ");
        file.addDefault("formats.default.chat_color", "&f");
        file.addDefault("formats.default.tooltip", Arrays.asList("{member}", "&bRank: {vault_group}"));
        file.addDefault("formats.default.command", "/msg {member}");
    }
}
