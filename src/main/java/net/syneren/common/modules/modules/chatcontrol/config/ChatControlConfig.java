/*
 * Seeds the chat control config with defaults: the filter bypass permission, the chat-mute addon
 * switch, a settings section for each of the duplicate-message and capslock sub modules, and the
 * three mute messages. Each sub module section is filled only when the whole section is missing,
 * so a key that is absent from an existing section gets no default here. ChatControlSettings.load
 * later hands each chat-modules section's owner the config to read these values.
 */
package net.syneren.common.modules.modules.chatcontrol.config;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.plugin.ServerType;

import org.bukkit.configuration.file.FileConfiguration;

public class ChatControlConfig extends ModuleConfig {

    public ChatControlConfig(ChatControlModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Uses set, so the value goes into the file itself, while the other keys here use
        // addDefault.
        if (!file.contains("bypass-permission")) {
            file.set("bypass-permission", "syneren.chat.bypass.filter");
        }
        if (!file.contains("addons.chat-mute")) {
            file.addDefault("addons.chat-mute", true);
        }
        // Create the prefix string
        String prefix = Core.getInstance().getServerType() == ServerType.JARTEX ? "&c&l(!)&c " : "&c►&c ";
        // The flagged-message text starts with a prefix chosen by server type: "&c&l(!)&c " for
        // JARTEX, "&c►&c " otherwise.
        if (!file.contains("chat-modules.duplicate-message")) {

            file.addDefault("chat-modules.duplicate-message.enabled", true);
            // Priority 1 here against 2 for capslock; ChatControlModule sorts ascending, so a
            // lower number runs earlier.
            file.addDefault("chat-modules.duplicate-message.priority", 1);
            file.addDefault("chat-modules.duplicate-message.ignore-usernames", false);
            file.addDefault("chat-modules.duplicate-message.flagged-percentage", 90);
            file.addDefault("chat-modules.duplicate-message.flagged-message", prefix + "Your message is too close to your previous message.");

        }
        if (!file.contains("chat-modules.capslock")) {
            file.addDefault("chat-modules.capslock.enabled", true);
            file.addDefault("chat-modules.capslock.priority", 2);
            file.addDefault("chat-modules.capslock.ignore-usernames", true);
            file.addDefault("chat-modules.capslock.flagged-percentage", 30);
            file.addDefault("chat-modules.capslock.minimum-characters", 6);
            file.addDefault("chat-modules.capslock.flagged-message", prefix + "Your message contained too many uppercase letters.");
        }
        // ChatMuteCommand fills {player} in the first two; ChatMuteListener sends chat-is-muted
        // without placeholders.
        addMessage("chat-muted", "&4➜ &7The chat has been muted by &c{player}&7.");
        addMessage("chat-unmuted", "&2➜ &7The chat has been unmuted by &a{player}&7.");
        addMessage("chat-is-muted", "&8► &fThe chat has been &c&lmuted&f. You can not use the Public chat now.");

    }

}
