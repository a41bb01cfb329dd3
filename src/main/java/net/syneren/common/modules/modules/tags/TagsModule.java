/*
 * Loads chat tags and menu settings from config and registers the player command, the admin
 * command and the placeholder. The tag list is static, so the menu, placeholder and getTag all see
 * whichever tags the last loadConfig call produced.
 */
package net.syneren.common.modules.modules.tags;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

public class TagsModule extends CommonModule {
    public static boolean ENABLED = false;

    /**
     * Shared across instances; getTags returns this live list rather than a copy.
     */
    private static final List<ChatTag> tags = new ArrayList<>();

    private String guiTitle;
    private int guiSize;

    private ConfigItem lockedIcon;
    private ConfigItem lockedIconStore;
    private String selectLore;
    private String unselectLore;

    @Override
    public ModuleConfig setupConfig() {
        return new TagsConfig(this);
    }

    @Override
    public void onEnable() {
        // Loading comes first so tags and menu settings exist before the commands that read them
        // are registered.
        loadConfig();

        new ChatTagPlaceholders();

        registerCommand(new TagsCommand(this));
        registerCommand(new AdminTagsCommand(this));
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        // Clearing first makes a reload replace the list instead of appending duplicates.
        tags.clear();
        Config section = getConfig();

        // Only direct children of tags are read; each child name becomes the key, e.g.
        // tags.Autoclicker gives key Autoclicker with its text read from tags.Autoclicker.tag.
        for (String tag : section.getConfigurationSection("tags").getKeys(false)) {
            String path = "tags." + tag + ".";
            tags.add(new ChatTag(
                tag,
                section.getString(path + "tag"),
                section.getString(path + "permission"),
                section.getBoolean(path + "on-store"),
                new ConfigItem(section.getConfigurationSection("tags." + tag), "icon")));
        }
        log("Loaded " + tags.size() + " chat tags.");

        guiSize = section.getInt("gui.rows");
        guiTitle = section.getString("gui.title");
        selectLore = section.getString("gui.select-lore");
        unselectLore = section.getString("gui.unselect-lore");

        lockedIcon = new ConfigItem(section.getConfigurationSection("gui"), "locked-icon");
        lockedIconStore = new ConfigItem(section.getConfigurationSection("gui"), "locked-icon-store");
    }

    /**
     * Linear, case-sensitive scan by key; returns null for a null argument or when no key matches.
     */
    public static ChatTag getTag(String tag) {
        if (tag == null) return null;

        for (ChatTag chatTag : tags)
            if (chatTag.getKey().equals(tag))
                return chatTag;

        return null;
    }

    /**
     * Counts tags with no permission or one the member holds; with three tags, one open and the
     * member owning one of the others, the result is 2.
     */
    public int getUnlocked(Member member) {
        int unlocked = 0;
        for (ChatTag tag : tags) {
            if (tag.getPermission() != null && !member.hasPermission(tag.getPermission())) continue;
            unlocked++;
        }

        return unlocked;
    }

    public String getGuiTitle() {
        return guiTitle;
    }

    public int getGuiSize() {
        return guiSize;
    }

    public ConfigItem getLockedIcon() {
        return lockedIcon;
    }

    public ConfigItem getLockedIconStore() {
        return lockedIconStore;
    }

    public String getSelectLore() {
        return selectLore;
    }

    public String getUnselectLore() {
        return unselectLore;
    }

    public static List<ChatTag> getTags() {
        return tags;
    }
}
