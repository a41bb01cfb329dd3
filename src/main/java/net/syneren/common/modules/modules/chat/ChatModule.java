/*
 * Sets up chat formatting at enable time. It picks a version-specific chat implementation, then
 * reads formats and word replacers from config. It registers the chat listeners and command, and
 * optionally the Polar relay and the chat toggle setting. Formats sit in a static map keyed by
 * index, which `loadFormats` rebuilds and other code reads through `getFormats`. If no compatible
 * implementation is found, and the custom hook flag is off, enabling stops before anything is
 * registered.
 */
package net.syneren.common.modules.modules.chat;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.chat.commands.ChatToggleCommand;
import net.syneren.common.modules.modules.chat.compatibility.CompatibilityManager;
import net.syneren.common.modules.modules.chat.compatibility.Spigot_1_8_R3_Chat;
import net.syneren.common.modules.modules.chat.interfaces.IChatModule;
import net.syneren.common.modules.modules.chat.listeners.AsyncPlayerChatListener;
import net.syneren.common.modules.modules.chat.listeners.Item2Chat;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.modules.modules.chat.replacer.ChatReplacer;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class ChatModule extends CommonModule implements IChatModule {

    /**
     * When this is true, setup carries on even when no built-in chat implementation matches this
     * server version.
     */
    public static boolean CUSTOM_HOOK = false;
    /**
     * A static TreeMap, so iteration follows ascending key order. `loadFormats` replaces the whole
     * map on each load.
     */
    public static Map<Integer, ChatFormat> formats = new TreeMap<>();

    private ChatUtil util;
    private CompatibilityManager chat;
    @Nullable
    private ChatPolarHook polarHook;
    private Setting chatSetting;
    private final Set<ChatReplacer> replacerSet = Sets.newHashSet();

    @Override
    public ModuleConfig setupConfig() {
        return new ChatConfig(this);
    }

    @Override
    public void onEnable() {
        util = new ChatUtil();

        // Returning here leaves formats unloaded and no listeners, commands or hooks registered.
        if (!setupCompatibility()) {
            error("This server version is not compatible. :(");
            return;
        }
        log(loadFormats() + " formats loaded.");

        registerListener(new AsyncPlayerChatListener(this), new Item2Chat());
        registerCommand(new ChatCommand(this));

        // The relay needs both a running Polar instance and the `polar-hook` flag. Otherwise
        // `polarHook` stays null.
        if (Core.getPolar() != null && getConfig().getBoolean("polar-hook", false)) {
            polarHook = new ChatPolarHook(this);
            registerListener(polarHook);
            log("Hooked into Polar");
        }

        // When this is off, `chatSetting` stays null and `getChatSetting` returns null.
        if (getConfig().getBoolean("chattoggle-setting")) {
            chatSetting = new ChatToggleSetting();
            Core.getSettingManager().addSetting(chatSetting);
            registerCommand(new ChatToggleCommand(this));
            log("Using chattoggle-setting");
        } else {
            error("Not using chattoggle-setting");
        }

        log("enabled");
    }

    private boolean setupCompatibility() {
        String s;
        try {
            // For a package such as `org.bukkit.craftbukkit.v1_8_R3`, the fourth dot-separated
            // part is `v1_8_R3`. Packages with fewer than four parts count as not compatible.
            s = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
        if ("v1_8_R3".equals(s)) {
            chat = new Spigot_1_8_R3_Chat(this);
        }
        if (CUSTOM_HOOK && chat == null) {
            log("Custom hook is enabled, so we will just continue loading the rest.");
            return true;
        }
        return chat != null;
    }

    protected int loadFormats() {
        // A new map is assigned first so that formats removed from the config do not linger. The
        // local `formats` below shadows this field, which is why the map is filled through
        // `getFormats()`.
        formats = new TreeMap<>();
        ConfigurationSection file = getConfig();
        if (file.contains("formats") && file.isConfigurationSection("formats")) {
            Set<String> formats = file.getConfigurationSection("formats").getKeys(false);
            for (String s : formats) {
                ChatFormat format = new ChatFormat(s, file.getInt("formats." + s + ".priority"));
                format.setChannel(Util.color(file.getString("formats." + s + ".channel")));
                format.setPrefix(Util.color(file.getString("formats." + s + ".prefix")));
                format.setSuffix(Util.color(file.getString("formats." + s + ".suffix")));
                format.setChatColor(Util.color(file.getString("formats." + s + ".chat_color")));

                // Tooltip and command are only set when they are present and non-empty, so a blank
                // entry keeps the format's own value.
                if (file.getStringList("formats." + s + ".tooltip") != null && !file.getStringList("formats." + s + ".tooltip").isEmpty()) {
                    format.setTooltip(file.getStringList("formats." + s + ".tooltip"));
                }

                if (file.getString("formats." + s + ".command") != null && !file.getString("formats." + s + ".command").isEmpty()) {
                    format.setCommand(file.getString("formats." + s + ".command"));
                }

                // Two formats with the same index overwrite each other, and the last key read
                // wins.
                getFormats().put(format.getIndex(), format);
            }
        }
        // Replacers are cleared and rebuilt from the `replacements` section on every load.
        getReplacerSet().clear();
        if (file.contains("replacements") && file.isConfigurationSection("replacements")) {
            Set<String> replacements = file.getConfigurationSection("replacements").getKeys(false);
            for (String s : replacements) {
                ChatReplacer chatReplacer = new ChatReplacer();
                chatReplacer.setColor(file.getString("replacements." + s + ".color"));
                chatReplacer.setReplacement(file.getString("replacements." + s + ".replacement"));
                chatReplacer.setPermission(file.getString("replacements." + s + ".permission"));
                chatReplacer.setList(file.getStringList("replacements." + s + ".list"));
                getReplacerSet().add(chatReplacer);
            }
        }
        // Only formats are counted in the result, not replacers.
        return getFormats().size();
    }

    /**
     * Reloads and saves the module config, then rebuilds both formats and replacers from it.
     */
    public void reloadFormats() {
        reloadConfig();
        saveConfig();
        Logger.debug(loadFormats() + " chat formats loaded!");
    }

    public ChatUtil getUtil() {
        return util;
    }

    public CompatibilityManager getChat() {
        return chat;
    }

    @Nullable
    public ChatPolarHook getPolarHook() {
        return polarHook;
    }

    @Override
    public Setting getChatSetting() {
        return chatSetting;
    }

    public Set<ChatReplacer> getReplacerSet() {
        return replacerSet;
    }

    public static Map<Integer, ChatFormat> getFormats() {
        return formats;
    }

    public void setChat(CompatibilityManager chat) {
        this.chat = chat;
    }
}
