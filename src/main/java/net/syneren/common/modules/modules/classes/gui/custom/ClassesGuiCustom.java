/*
 * Builds a class-selection menu from a configured item layout. For each registered class that has
 * a base entry keyed by its index, it picks one of four icon variants from the class and viewer
 * state and fills per-class placeholders. It then places the chosen icon in every slot of the base
 * entry. A right-click opens a preview over this menu, and any other click closes the inventory
 * and gives the class.
 */
package net.syneren.common.modules.modules.classes.gui.custom;

import com.earth2me.essentials.utils.DateUtil;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.ClassesModuleSettings;
import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.TitleAPI;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.custom.CustomGuiConfig;
import net.syneren.common.utils.menu.custom.CustomItem;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.inventory.ClickType;

public class ClassesGuiCustom extends CustomGuiConfig<ClassMember> {

    public static ClassesGuiCustom GUI;

    private final ClassesModule module;

    /**
     * The section goes to the parent as config, and openMenu later reads the menu size from it.
     */
    public ClassesGuiCustom(ConfigurationSection config, ClassesModule module) {
        super(config);

        this.module = module;
    }

    @Override
    public void openMenu(ClassMember member) {
        ClassesModuleSettings settings = module.getSettings();
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        // The hook is empty in this class, so the viewer placeholders below are the only shared
        // ones.
        registerPlaceholders(member, placeholderBuilder);

        placeholderBuilder.add("{viewer}", member.getName());
        placeholderBuilder.add("{viewer_uuid}", member.getUniqueId().toString());
        // The UUID string with every dash removed, which for a standard UUID leaves 32 hex
        // characters.
        placeholderBuilder.add("{viewer_uuid_no_dash}", member.getUniqueId().toString().replace("-", ""));

        // Falls back to 6 when the section has no size key.
        int size = config.getInt("size", 6);
        String title = settings.getGuiName();
        Map<String, CustomItem<ClassMember>> items = getItems(placeholderBuilder);

        SynerenMenu<ClassMember> menu = new SynerenMenu<>(title, size);

        for (Class clazz : module.getClasses()) {
            // A class with no base entry is left out of the menu, and the base entry only supplies
            // the slots its icon goes in.
            if (!items.containsKey(clazz.getIndex()))
                continue;

            CustomItem<ClassMember> original = items.get(clazz.getIndex());
            // Zero selects the unlocked variant below, and any other value selects cooldown and is
            // formatted into {cooldown}.
            long use = member.getNextUse(clazz);
            String iconType = "";
            CustomItem<ClassMember> item = null;
            // The checks run in priority order, so a disabled class the viewer also lacks
            // permission for still shows its disabled variant.
            if (clazz.isDisabled()) {
                iconType = "disabled";
                // Variant keys are the index plus a suffix, so index "warrior" looks up
                // "warrior.disabled".
                item = items.get(clazz.getIndex() + "." + "disabled");
            } else if (!member.hasPermission(clazz.getPermission())) {
                iconType = "locked";
                item = items.get(clazz.getIndex() + "." + "locked");
            } else if (use == 0) {
                iconType = "unlocked";
                item = items.get(clazz.getIndex() + "." + "unlocked");
            } else {
                iconType = "cooldown";
                item = items.get(clazz.getIndex() + "." + "cooldown");
            }

            // A missing variant throws before the menu is opened, so one bad entry stops the whole
            // menu from showing.
            if (item == null) {
                throw new IllegalArgumentException("No \"" + iconType + "\" was found for \"" + clazz.getIndex() + "\"");
            }

            PlaceholderBuilder classPlaceholders = new PlaceholderBuilder();
            // A fresh builder per class keeps one class's name and cooldown from leaking into the
            // next class's icons.
            classPlaceholders.getPlaceholders().addAll(placeholderBuilder.getPlaceholders());
            classPlaceholders.add("{player}", member.getName());
            classPlaceholders.add("{class-name}", clazz.getName());
            classPlaceholders.add("{store}", Core.getType().getStore());
            classPlaceholders.add("{cooldown}", DateUtil.formatDateDiff(use));

            // These are top-level keys shared by all classes, each rendered with the current
            // class's placeholders. Because each type's placeholders are added inside the loop, a
            // later type such as cooldown can use the lore of an earlier one such as disabled.
            for (String type : new String[] {"disabled", "locked", "unlocked", "cooldown"}) {
                if (!items.containsKey(type)) {
                    continue;
                }

                CustomItem<ClassMember> GUI_ITEM = items.get(type);
                ItemBuilder parsedItem = getIcon(classPlaceholders, GUI_ITEM.getItem());
                classPlaceholders.add("{" + type + "-lore}", StringUtils.join(parsedItem.getLore(), "\n"));
                classPlaceholders.add("{" + type + "-item}", GUI_ITEM.getItem().getString("material", "STONE"));
                classPlaceholders.add("{" + type + "-material}", GUI_ITEM.getItem().getString("material", "STONE"));
            }

            // The chosen variant is rendered again for each slot, and each copy gets its own click
            // handler.
            for (Integer slot : original.getSlots()) {
                menu.addMenuClick(getIcon(classPlaceholders, item.getItem()), (type) -> {
                    if (clazz.isDisabled())
                        return;

                    if (type == ClickType.RIGHT) {
                        // Marks the viewer so that the close caused by switching to the preview is
                        // ignored by the menu.
                        menu.getIgnoredClose().add(member.getName());
                        clazz.openPreview(settings.getClassName(), member, menu, member.getClassLevel(clazz));
                    } else {
                        member.closeInventory();

                        if (clazz.isDisabled() && !member.isOp()) {
                            TitleAPI.sendTitle(member, "", "&cThis class is currently disabled.", 10, 40, 10);
                            return;
                        }

                        clazz.giveClass(settings, member);
                    }
                }, slot);
            }
        }

        menu.openMenu(member);
    }

    /**
     * Adds nothing, so openMenu depends only on the placeholders it sets itself.
     */
    @Override
    public void registerPlaceholders(ClassMember member, PlaceholderBuilder placeholderBuilder) {

    }
}
