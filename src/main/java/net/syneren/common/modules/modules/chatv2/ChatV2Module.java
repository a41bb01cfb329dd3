/*
 * Server module for the second chat system. On enable it loads chat formats and text replacements
 * from its file, then registers the chat listener, the item listener and the command, plus
 * optional pieces decided by config and by other modules. Formats live in a static map kept in
 * ascending key order, which ChatV2Util walks from the lowest key. The replacer set is instance
 * state that is cleared and rebuilt on each load, and reloadFormats rereads the file to rebuild
 * both collections while the server runs.
 */
package net.syneren.common.modules.modules.chatv2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.ServerModule;
import net.syneren.common.modules.modules.chat.ChatToggleSetting;
import net.syneren.common.modules.modules.chat.commands.ChatToggleCommand;
import net.syneren.common.modules.modules.chat.interfaces.IChatModule;
import net.syneren.common.modules.modules.chatcolor.ChatColorModule;
import net.syneren.common.modules.modules.chatv2.command.ChatV2Command;
import net.syneren.common.modules.modules.chatv2.listeners.AsyncPlayerChatV2Listener;
import net.syneren.common.modules.modules.chatv2.listeners.ItemToChatV2;
import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;
import net.syneren.common.modules.modules.chatv2.replacer.ChatV2Replacer;
import net.syneren.common.modules.modules.chatv2.sub.ChatColorListener;
import net.syneren.common.modules.modules.chatv2.sub.ChatInventoryListener;
import net.syneren.common.modules.modules.showinventory.ShowInventoryModule;
import net.syneren.common.utils.logging.Logger;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ChatV2Module extends ServerModule implements IChatModule {

    /**
     * Keyed by each format's getIndex value; loadFormats assigns a new map here rather than
     * clearing this one.
     */
    public static Map<Integer, ChatV2Format> formats = new TreeMap<>();

    private Setting chatSetting;
    /**
     * Kept so the Polar hook can pass received messages to the same listener instance that handles
     * local chat.
     */
    private AsyncPlayerChatV2Listener chatHandler;
    private final Set<ChatV2Replacer> replacerSet = new HashSet<>();

    @Override
    public ModuleConfig setupConfig() {
        return new ChatV2ModuleConfig(this);
    }

    @Override
    public void onEnable() {
        log(loadFormats() + " formats loaded.");

        registerListener(
                chatHandler = new AsyncPlayerChatV2Listener(this),
                new ItemToChatV2(this)
        );
        registerCommand(new ChatV2Command(this));

        // The Polar hook is registered only when the Polar core is present and polar-hook is true.
        if(Core.getPolar() != null && getConfig().getBoolean("polar-hook", false)) {
            registerListener(new ChatV2PolarHook(this));
            log("Hooked into Polar");
        }

        // The toggle setting and its command exist only when chattoggle-setting is true; otherwise
        // getChatSetting returns null.
        if(getConfig().getBoolean("chattoggle-setting")) {
            chatSetting = new ChatToggleSetting();

            Core.getSettingManager().addSetting(chatSetting);
            registerCommand(new ChatToggleCommand(this));

            log("Using chattoggle-setting");
        }else{
            error("Not using chattoggle-setting");
        }

        // These listeners attach only if the other module is registered and reports enabled at the
        // moment this runs.
        Core.getModuleManager().getModule(ChatColorModule.class).ifPresent(chatColorModule -> {
            if(chatColorModule.isEnabled()) {
                registerListener(new ChatColorListener(chatColorModule));
            }
        });

        Core.getModuleManager().getModule(ShowInventoryModule.class).ifPresent(showInventoryModule -> {
            if(showInventoryModule.isEnabled()) {
                registerListener(new ChatInventoryListener());
            }
        });
    }

    protected int loadFormats() {
        // A fresh map is assigned, so formats removed from the file disappear on reload.
        ChatV2Module.formats = new TreeMap<>();
        FileConfiguration file = getFileConfiguration();
        if(file.contains("formats") && file.isConfigurationSection("formats")) {
            Set<String> formats = file.getConfigurationSection("formats").getKeys(false);
            for(String s : formats) {
                ConfigurationSection config = file.getConfigurationSection("formats." + s);
                ChatV2Format format = new ChatV2Format(s, config.getInt("priority"));
                // An empty or missing channel leaves the format's channel unset.
                if(config.getString("channel", "").length() > 0) {
                    format.setChannel(config.getString("channel", ""));
                }
                format.setPrefix(config.getString("prefix", ""));
                format.setSuffix(config.getString("suffix", ""));
                if(config.contains("chat_color")) {
                    // chat_color is tried first as a named color key such as "red", then as a hex
                    // string like "#55FF55"; if neither parses, the color stays unset.
                    TextColor color = NamedTextColor.NAMES.value(config.getString("chat_color", "WHITE"));
                    if(color == null) {
                        color = TextColor.fromHexString(config.getString("chat_color", "#FFFFFF"));
                    }
                    if(color != null) {
                        format.setChatColor(color);
                    }
                }
                // Tooltip and command are set only when they are present and non-empty.
                if(config.getStringList("tooltip") != null && !config.getStringList("tooltip").isEmpty()) {
                    format.setTooltip(config.getStringList("tooltip"));
                }
                if(config.getString("command") != null && !config.getString("command").isEmpty()) {
                    format.setCommand(config.getString("command"));
                }
                // Formats sharing a key replace each other, and the last one read wins, which is
                // why the header asks for unique priorities.
                ChatV2Module.formats.put(format.getIndex(), format);
            }
        }

        // Cleared before reading so that a reload drops old entries; each section under
        // replacements becomes one replacer.
        getReplacerSet().clear();
        if(file.contains("replacements") && file.isConfigurationSection("replacements")) {
            Set<String> replacements = file.getConfigurationSection("replacements").getKeys(false);
            for(String s : replacements) {
                ChatV2Replacer chatReplacer = new ChatV2Replacer();
                chatReplacer.setColor(file.getString("replacements." + s + ".color"));
                chatReplacer.setReplacement(file.getString("replacements." + s + ".replacement"));
                chatReplacer.setPermission(file.getString("replacements." + s + ".permission"));
                chatReplacer.setList(file.getStringList("replacements." + s + ".list"));
                getReplacerSet().add(chatReplacer);
            }
        }

        // Only formats are counted; replacements are not included.
        return ChatV2Module.formats.size();
    }

    public void reloadFormats() {
        // Rereads the file from disk and writes it back before formats and replacers are rebuilt
        // from it.
        reloadConfig();
        saveConfig();
        Logger.debug(loadFormats() + " chat formats loaded!");
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

    @Override
    public Setting getChatSetting() {
        return chatSetting;
    }

    public AsyncPlayerChatV2Listener getChatHandler() {
        return chatHandler;
    }

    public Set<ChatV2Replacer> getReplacerSet() {
        return replacerSet;
    }

    /**
     * Returns the live static map; after a reload, callers still holding the old reference keep
     * seeing the old formats.
     */
    public static Map<Integer, ChatV2Format> getFormats() {
        return formats;
    }
}
