/*
 * Base for a module's settings holder that caches messages, sound names and menus read from the
 * module's Config. Subclasses implement load and call loadMessages, loadSounds and loadMenu from
 * it. sendMessage, playSound and getMenu then look values up by key in those maps, so calling them
 * before load finds nothing. Missing or empty entries are skipped without error.
 */
package net.syneren.common.modules.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.entity.Player;

public abstract class ModuleConfigSettings<T extends Module> {

    protected final T module;
    protected final Config config;

    private final Map<String, String> messages = Maps.newHashMap();
    private final Map<String, String> sounds = Maps.newHashMap();
    private final Map<String, ModuleConfigMenu> menus = Maps.newHashMap();

    public ModuleConfigSettings(T module) {
        this.module = module;
        this.config = module.getConfig();
    }

    public abstract void load();

    protected void loadMessages() {
        // Clearing first makes a reload drop keys that were removed from the config.
        messages.clear();

        if (config.contains("messages")) {
            for (String key : config.getConfigurationSection("messages").getKeys(false))
                messages.put(key, Util.color(config.getString("messages." + key)));
        }
    }

    public void sendMessage(Player player, String key, @Nullable PlaceholderBuilder placeholderBuilder) {
        // A null or offline player receives nothing.
        if (player == null || !player.isOnline()) return;

        String message = messages.get(key);
        if (message == null || message.isEmpty()) return;
        if (placeholderBuilder != null) message = Util.placeholder(message, placeholderBuilder.getPlaceholders());
        // Colour codes are translated again after placeholder replacement, so codes inside
        // placeholder values also take effect.
        player.sendMessage(Util.color(message));
    }

    public void sendMessage(Player player, String key) {
        sendMessage(player, key, null);
    }

    protected void loadSounds() {
        sounds.clear();

        if (config.contains("sounds")) {
            // Names are stored upper-cased, so "ui_button_click" is kept as "UI_BUTTON_CLICK".
            for (String key : config.getConfigurationSection("sounds").getKeys(false))
                sounds.put(key, config.getString("sounds." + key).toUpperCase());
        }
    }

    /**
     * key is the lookup name and path is the config section; loading the same key again replaces
     * the earlier menu.
     */
    protected void loadMenu(String key, String path) {
        menus.put(key, new ModuleConfigMenu(getConfig(), path));
    }

    protected void loadMenu(String key) {
        loadMenu(key, key);
    }

    public SynerenMenu<Member> getMenu(Member member, String key) {
        // An unknown key yields null, so callers must check the result.
        if (!menus.containsKey(key)) return null;
        return menus.get(key).getMenu(member);
    }

    public void updateMenu(Member member, String key, SynerenMenu<Member> menu) {
        // The key must already have been loaded with loadMenu, because there is no existence check
        // here.
        menus.get(key).placeItems(member, menu);
    }

    public void playSound(Member member, String key, float volume, float pitch) {
        String sound = sounds.get(key);
        if (sound == null || sound.isEmpty()) return;

        // Any exception from playing the sound is swallowed, so a bad sound name just plays
        // nothing.
        try {
            member.playSound(sound, volume, pitch);
        } catch (Exception ignoredException) {
        }
    }

    public T getModule() {
        return module;
    }

    public Config getConfig() {
        return config;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public Map<String, String> getSounds() {
        return sounds;
    }

    public Map<String, ModuleConfigMenu> getMenus() {
        return menus;
    }
}
