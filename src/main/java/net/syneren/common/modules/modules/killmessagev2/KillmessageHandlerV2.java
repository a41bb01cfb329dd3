/*
 * Loads kill message cosmetics and their colour options from the module's config and serves them
 * by identifier. load reads every key under killMessages.type into a message object and every key
 * under killMessages.color-type into a colour, then reads the enable-custom flag. The lookups and
 * getters read the lists that load filled, so load must run before them. A message flagged
 * isDefault becomes the fallback the listener uses for members who have no selection.
 */
package net.syneren.common.modules.modules.killmessagev2;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.AbstractKillMessageV2;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2Color;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class KillmessageHandlerV2 {
    private final KillmessageV2Module module;
    /**
     * Filled by load and addCustomKillMessage. getByName returns the first match, so when
     * identifiers repeat, the earliest added message wins.
     */
    private List<KillMessageV2> customKillMessages = Lists.newArrayList();
    private List<KillMessageV2Color> killMessagesColors = Lists.newArrayList();
    /**
     * Set only when a loaded message has isDefault true. load does not reset it, so it keeps the
     * last flagged message until another one replaces it, and when several are flagged in one load
     * the last one read wins.
     */
    private KillMessageV2 defaultKillMessage;
    private boolean enabled;

    public void load() {
        // Clearing first lets load run again on reload without duplicating entries.
        customKillMessages.clear();
        killMessagesColors.clear();

        if (module.getConfig().contains("killMessages.type")) {
            for (String key : module.getConfig().getConfigurationSection("killMessages.type").getKeys(false)) {
                String path = "killMessages.type." + key;
                loadMessage(path, key);
            }
        }

        if (module.getConfig().contains("killMessages.color-type")) {
            for (String key : module.getConfig().getConfigurationSection("killMessages.color-type").getKeys(false)) {
                String path = "killMessages.color-type." + key;
                loadColor(path, key);
            }
        }

        // While this is false the listener always uses the built-in default message.
        enabled = module.getConfig().getBoolean("killMessages.enable-custom");
    }

    public KillMessageV2 getByName(String name) {
        for (KillMessageV2 killMessage : customKillMessages) {
            if (killMessage.getIdentifiableName().equals(name))
                return killMessage;
        }
        return null;
    }

    public KillMessageV2Color getByColorName(String name) {
        for (KillMessageV2Color killMessageColor : killMessagesColors) {
            if (killMessageColor.getIdentifiableName().equals(name))
                return killMessageColor;
        }
        return null;
    }

    private void loadColor(String path, String identifier) {
        Config config = module.getConfig();
        KillMessageV2Color color = new KillMessageV2Color();
        color.setIdentifiableName(identifier);
        color.setColor(config.getString(path + ".color"));
        color.setPermission(config.getString(path + ".permission"));
        color.setName(config.getString(path + ".name"));
        ConfigItem configItem = new ConfigItem(config.getConfigurationSection(path), "icon");
        color.setIcon(configItem);
        killMessagesColors.add(color);
    }

    private void loadMessage(String path, String identifier) {
        Config config = module.getConfig();
        Map<KillType, List<String>> messageType = Maps.newHashMap();
        // Both the constant name and its lower-case form are accepted. The lower-case key is
        // checked second, so when a config has both SHOT and shot, the shot list replaces the SHOT
        // list.
        for (KillType killType : KillType.CACHE) {
            if (config.contains(path + "." + killType.name())) {
                messageType.put(killType, config.getStringList(path + "." + killType.name()));
            }
            if (config.contains(path + "." + killType.name().toLowerCase())) {
                messageType.put(killType, config.getStringList(path + "." + killType.name().toLowerCase()));
            }
        }
        // Only the per-type message lists are captured at load. The id, icon, name and permission
        // are read from the config on each call, so they follow later changes to the same config
        // object.
        KillMessageV2 message = new AbstractKillMessageV2() {
            @Override
            public int getId() {
                return config.getInt(path + ".id");
            }

            @Override
            public Collection<String> getMessages(KillType type) {
                // Kill types with no configured list get an empty list rather than null.
                return messageType.getOrDefault(type, new ArrayList<>());
            }

            @Override
            public ConfigItem getIcon() {
                try {
                    // The icon may be a full item section or a single material name string. Any
                    // exception while building either falls back to an iron sword.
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
                // An empty permission means the message is unlocked for everyone (see
                // hasKillMessageV2Unlocked).
                return config.getString(path + ".permission", "");
            }

            @Override
            public String getIdentifiableName() {
                return identifier;
            }
        };
        addCustomKillMessage(message);
        if (config.getBoolean(path + ".isDefault", false)) {
            defaultKillMessage = message;
        }
    }

    public void addCustomKillMessage(KillMessageV2 message) {
        customKillMessages.add(message);
    }

    public Collection<KillMessageV2> getKillMessages() {
        // Returns a copy as a set, so callers cannot change the handler's list, iteration order is
        // not kept, and equal messages collapse into one.
        return new HashSet<>(customKillMessages);
    }

    public KillmessageHandlerV2(KillmessageV2Module module) {
        this.module = module;
    }

    public KillmessageV2Module getModule() {
        return module;
    }

    public List<KillMessageV2Color> getKillMessagesColors() {
        // Unlike getKillMessages, this is the live list that load clears and refills.
        return killMessagesColors;
    }

    public KillMessageV2 getDefaultKillMessage() {
        return defaultKillMessage;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
