/*
 * Builds the kill-message and colour catalogues from the module's config and answers lookups by
 * identifier. load() empties both lists, creates one entry per key under "killMessages.type" and
 * "killMessages.color-type", then reads the enable flag. Message entries are anonymous
 * AbstractKillMessage objects that read id, icon, name and permission from the config on each
 * call, while their per-kill-type lines are captured once during loading. An entry with isDefault
 * true becomes the default message, and the name lookups return the first match or null.
 */
package net.syneren.common.modules.modules.killmessage;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.modules.modules.killmessage.cosmetic.AbstractKillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessageColor;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class KillmessageHandler {
    private final KillmessageModule module;
    private List<KillMessage> customKillMessages = Lists.newArrayList();
    private List<KillMessageColor> killMessagesColors = Lists.newArrayList();
    /**
     * load() does not clear this; only a loaded entry with isDefault true replaces it.
     */
    private KillMessage defaultKillMessage;
    /**
     * Written only by load(), so it is false until the first load.
     */
    private boolean enabled;

    /**
     * Clearing first makes a repeated load replace the entries instead of adding to them; a
     * missing section leaves its list empty.
     */
    public void load() {
        customKillMessages.clear();
        killMessagesColors.clear();
        if (this.module.getConfig().contains("killMessages.type")) {
            for (String key : module.getConfig().getConfigurationSection("killMessages.type").getKeys(false)) {
                String path = "killMessages.type." + key;
                loadMessage(path, key);
            }
        }
        if (this.module.getConfig().contains("killMessages.color-type")) {
            for (String key : module.getConfig().getConfigurationSection("killMessages.color-type").getKeys(false)) {
                String path = "killMessages.color-type." + key;
                loadColor(path, key);
            }
        }
        this.enabled = this.module.getConfig().getBoolean("killMessages.enable-custom");

    }

    /**
     * Linear scan, so when identifiers repeat the first loaded entry wins; returns null when none
     * matches.
     */
    public KillMessage getByName(String name) {
        for (KillMessage killMessage : this.customKillMessages) {
            if (killMessage.getIdentifiableName().equals(name)) {
                return killMessage;
            }
        }
        return null;
    }

    @Nullable
    public KillMessageColor getByColorName(String name) {
        for (KillMessageColor killMessageColor : this.killMessagesColors) {
            if (killMessageColor.getIdentifiableName().equals(name)) {
                return killMessageColor;
            }
        }
        return null;
    }

    private void loadColor(String path, String identifier) {
        Config config = this.module.getConfig();
        KillMessageColor color = new KillMessageColor();
        color.setIdentifiableName(identifier);
        color.setColor(config.getString(path + ".color"));
        color.setPermission(config.getString(path + ".permission"));
        color.setName(config.getString(path + ".name"));
        // The icon is read from the "icon" key inside this entry's own section.
        ConfigItem configItem = new ConfigItem(config.getConfigurationSection(path), "icon");
        color.setIcon(configItem);
        this.killMessagesColors.add(color);
    }

    private void loadMessage(String path, String identifier) {
        Config config = this.module.getConfig();
        Map<KillType, List<String>> messageType = Maps.newHashMap();
        // Both the enum name and its lower-case form are checked; when both exist the lower-case
        // list is stored second and wins, e.g. "PLAYER" and "player" both present gives the
        // "player" lines.
        for (KillType killType : KillType.CACHE) {
            if (config.contains(path + "." + killType.name())) {
                messageType.put(killType, config.getStringList(path + "." + killType.name()));
            }
            if (config.contains(path + "." + killType.name().toLowerCase())) {
                messageType.put(killType, config.getStringList(path + "." + killType.name().toLowerCase()));
            }
        }
        // Id, icon, name and permission are read from the config on every call, so they follow the
        // config object as it is at call time.
        KillMessage message = new AbstractKillMessage() {
            @Override
            public int getId() {
                return config.getInt(path + ".id");
            }


            @Override
            public Collection<String> getMessages(KillType type) {
                // A kill type with no configured lines yields an empty list rather than null.
                return messageType.getOrDefault(type, new ArrayList<>());
            }

            @Override
            public ConfigItem getIcon() {
                try {
                    // The icon may be a full item section or a plain material name; any exception
                    // on either path falls back to an iron sword.
                    if (config.get(path + ".icon") instanceof ConfigurationSection) {
                        return new ConfigItem(config.getConfigurationSection(path), "icon");
                    }
                    ConfigItem configItem = new ConfigItem();
                    configItem.setMaterial(EssAPI.getMaterial(config.getString(path + ".icon")));
                    return configItem;
                } catch (Exception e) {
                    ConfigItem configItem = new ConfigItem();
                    configItem.setMaterial(Material.IRON_SWORD);
                    return configItem;
                }
            }

            @Override
            public String getDisplayName() {
                return config.getString(path + ".name");
            }

            @Override
            public String getPermission() {
                return config.getString(path + ".permission", "");
            }

            @Override
            public String getIdentifiableName() {
                return identifier;
            }
        };
        addCustomKillMessage(message);
        // When several entries set isDefault, the last one processed becomes the default.
        if (config.getBoolean(path + ".isDefault", false)) {
            this.defaultKillMessage = message;
        }
    }

    public void addCustomKillMessage(KillMessage message) {
        this.customKillMessages.add(message);
    }

    public Collection<KillMessage> getKillMessages() {
        // A fresh set, so changing it leaves the handler's list alone; list order is not kept.
        return new HashSet<>(this.customKillMessages);
    }

    public KillmessageHandler(KillmessageModule module) {
        this.module = module;
    }

    public KillmessageModule getModule() {
        return module;
    }

    public List<KillMessageColor> getKillMessagesColors() {
        // Returns the live list, not a copy.
        return killMessagesColors;
    }

    public KillMessage getDefaultKillMessage() {
        return defaultKillMessage;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
