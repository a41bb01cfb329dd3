/*
 * Sets the header and defaults for the second chat module's file: switches for the Polar hook, the
 * module itself and the chat toggle setting, plus one default format section that shows every
 * format key loadFormats reads.
 */
package net.syneren.common.modules.modules.chatv2;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChatV2ModuleConfig extends ModuleConfig {

    public ChatV2ModuleConfig(ChatV2Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        header(
                "ChatModule config file",
                "Created by Jordan Blake",
                "list as many format sections you want under formats:",
                "each format section requires a default template that should be modified and",
                "also requires a unique number for the priority higher number = lower priority",
                "ex: guest-100, owner-1"
        );

        file.addDefault("polar-hook", false);
        // With enabled defaulting to false, the module stays off until the file turns it on.
        file.addDefault("enabled", false);
        file.addDefault("chattoggle-setting", false);
        // The default format gets the largest int, which by the header's rule of higher number
        // meaning lower priority makes it the lowest priority.
        file.addDefault("formats.default.priority", Integer.MAX_VALUE);
        file.addDefault("formats.default.channel", "");
        // Text values mix angle-bracket tags with ampersand color codes, and braces mark
        // placeholders.
        file.addDefault("formats.default.prefix", "<gray>[{vault_groupprefix}&7] ");
        file.addDefault("formats.default.suffix", "<gray>> ");
        file.addDefault("formats.default.chat_color", "&f");
        file.addDefault("formats.default.tooltip", Arrays.asList(
                "{member}",
                "&bRank: {vault_group}"
        ));
        file.addDefault("formats.default.command", "/msg {member}");
    }
}
