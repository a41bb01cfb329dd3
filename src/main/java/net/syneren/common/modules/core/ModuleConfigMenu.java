/*
 * Builds a clickable inventory menu from one config section. The keyed constructor reads the size,
 * the title and every entry under dummy-items, together with its optional command. getMenu creates
 * a SynerenMenu and fills it through placeItems, which can also redraw an existing menu. Entries
 * with a command get a click handler that makes the member run it; entries without one are placed
 * as plain items.
 */
package net.syneren.common.modules.core;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class ModuleConfigMenu {

    private final Config config;

    private int guiSize;
    private String guiTitle;
    /**
     * Maps each parsed item to its command text, which has no leading slash; the value is null
     * when the entry has no command key.
     */
    private Map<ConfigItem, String> dummyItems = Maps.newHashMap();

    public ModuleConfigMenu(Config config, String key) {
        this.config = config;

        setGuiSize(config.getInt(key + ".gui-size"));
        setGuiTitle(config.getString(key + ".gui-title"));

        // Without this section the menu simply has no items; size and title are still read.
        if (config.contains(key + ".dummy-items")) {
            for (String dummy : config.getConfigurationSection(key + ".dummy-items").getKeys(false)) {
                ConfigItem configItem = new ConfigItem(config.getConfigurationSection(key + ".dummy-items"), dummy);
                // For key "main" and entry "close" this reads "main.dummy-items.close.command"; a
                // missing command stores null, which placeItems treats as no click action.
                dummyItems.put(configItem, config.getString(key + ".dummy-items." + dummy + ".command"));
            }
        }
    }

    public SynerenMenu<Member> getMenu(Member member) {
        SynerenMenu<Member> menu = new SynerenMenu<>(guiTitle, guiSize);
        placeItems(member, menu);
        return menu;
    }

    public void placeItems(Member member, SynerenMenu<Member> menu) {
        for (Map.Entry<ConfigItem, String> entry : dummyItems.entrySet()) {
            ConfigItem dummy = entry.getKey();
            String cmd = entry.getValue();
            // The two branches differ only in whether the item's placeholders are filled in when
            // the item is built.
            if (dummy.getPlaceholderBuilder() != null) {
                if (cmd == null || cmd.isEmpty()) {
                    menu.setItem(dummy.getSlot(), ItemBuilder.of(dummy, dummy.getPlaceholderBuilder().getPlaceholders()));
                    continue;
                }

                // The slash turns the stored text into a command, so "spawn" is sent as "/spawn";
                // the handler captures this member, so the menu only acts for the member it was
                // filled for.
                menu.addMenuClick(ItemBuilder.of(dummy, dummy.getPlaceholderBuilder().getPlaceholders()), type -> {
                    member.chat("/" + cmd);
                    member.playSound(XSound.UI_BUTTON_CLICK);
                }, dummy.getSlot());
            } else {
                if (cmd == null || cmd.isEmpty()) {
                    menu.setItem(dummy.getSlot(), ItemBuilder.of(dummy));
                    continue;
                }

                menu.addMenuClick(ItemBuilder.of(dummy), type -> {
                    member.chat("/" + cmd);
                    member.playSound(XSound.UI_BUTTON_CLICK);
                }, dummy.getSlot());
            }
        }
    }

    /**
     * Leaves guiSize at 0, guiTitle null and the item map empty until the setters are called.
     */
    public ModuleConfigMenu(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public int getGuiSize() {
        return guiSize;
    }

    public String getGuiTitle() {
        return guiTitle;
    }

    /**
     * Returns the live map, so changes made through it show up on the next placeItems call.
     */
    public Map<ConfigItem, String> getDummyItems() {
        return dummyItems;
    }

    public void setGuiSize(int guiSize) {
        this.guiSize = guiSize;
    }

    public void setGuiTitle(String guiTitle) {
        this.guiTitle = guiTitle;
    }

    public void setDummyItems(Map<ConfigItem, String> dummyItems) {
        this.dummyItems = dummyItems;
    }
}
