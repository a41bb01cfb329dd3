package net.syneren.common.utils.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.menu.interfaces.MenuClickInfo;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;
import net.syneren.common.utils.menu.interfaces.MenuClickMemberTransform;
import net.syneren.common.utils.menu.interfaces.MenuClickTransform;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu of the given rows (1 to 6) and title; MenuManager runs its click handlers and
 * cancels the clicks.
 */
public class SynerenMenu<T extends Member> extends AbstractSynerenMenu<T> implements Menu<T> {

    /**
     * Every slot of the menu, in order.
     */
    public final int[] slots;

    /**
     * Null for chest menus sized by lines; otherwise the inventory is built from this type.
     */
    private final InventoryType type;
    /**
     * Made once by getInventory. Later calls to setLines or setInvName do not change its size or
     * title.
     */
    private Inventory inventory;

    public SynerenMenu(String title, int lines) {
        setInvName(title);
        // Rows outside 1 to 6 are clamped, e.g. 0 becomes 1 and 8 becomes 6, so the size stays a
        // valid chest size of 9 to 54.
        setLines(Math.max(1, Math.min(6, lines)));
        this.slots = IntStream.range(0, getLines() * 9).toArray();
        this.type = null;
    }

    /**
     * A menu of another inventory type, such as a hopper; all its slots are inside.
     */
    public SynerenMenu(String title, InventoryType type) {
        setInvName(title);
        this.type = type;
        this.slots = IntStream.range(0, type.getDefaultSize()).toArray();
    }

    /**
     * Created on first use, with this menu as holder.
     */
    @Override
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = type == null
                    ? Bukkit.createInventory(this, getLines() * 9, Util.color(getInvName()))
                    : Bukkit.createInventory(this, type, Util.color(getInvName()));
        }
        return inventory;
    }

    @Override
    public void setItem(ItemStack stack, int slot) {
        // A handler stored under an equal MenuItem is dropped before the plain item goes in.
        getClickableItems().remove(new MenuItem(stack, slot));
        getInventory().setItem(slot, stack);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        setItem(stack, slot);
    }

    @Override
    public void addMenuClick(ItemStack stack, MenuClick click, int slot) {
        addSpecialMenuClick(stack, new MenuClickTransform<>(click), slot);
    }

    @Override
    public void addMenuClick(ItemStack stack, MenuClickMember<T> click, int slot) {
        // A null handler stays null, which leaves the slot with no click entry.
        addSpecialMenuClick(stack, click == null ? null : new MenuClickMemberTransform<>(click), slot);
    }

    @Override
    public void addSpecialMenuClick(ItemStack stack, MenuClickInfo<T> click, int slot) {
        getInventory().setItem(slot, stack);
        MenuItem item = new MenuItem(stack, slot);
        // Removing before putting replaces an earlier entry for an equal MenuItem. With a null
        // click the slot ends up without one.
        getClickableItems().remove(item);
        if (click != null) {
            getClickableItems().put(item, click);
        }
    }

    /**
     * Places the item at the config item's slot and at each of its extra slots.
     */
    public void setConfigItem(ConfigItem item, ItemBuilder builder) {
        for (int slot : configSlots(item)) {
            setItem(builder.toItemStack(), slot);
        }
    }

    /**
     * Each slot gets its own item stack, and all of them share the same handler.
     */
    public void setConfigItem(ItemBuilder builder, MenuClick click, ConfigItem item) {
        for (int slot : configSlots(item)) {
            addMenuClick(builder.toItemStack(), click, slot);
        }
    }

    /**
     * A slot below 0 means the config item has no main slot. Extra slots follow it and duplicates
     * are kept, so a slot listed twice is set twice.
     */
    private static List<Integer> configSlots(ConfigItem item) {
        List<Integer> slots = new ArrayList<>();
        if (item.getSlot() >= 0) {
            slots.add(item.getSlot());
        }
        if (item.getSlots() != null) {
            slots.addAll(item.getSlots());
        }
        return slots;
    }

    /**
     * Adds the items in order to the first free slots; what does not fit is left out.
     */
    public void addItem(List<ItemStack> items) {
        getInventory().addItem(items.toArray(new ItemStack[0]));
    }

    /**
     * The same search as the int form, in list order; -1 when no listed slot is empty.
     */
    public int firstEmpty(List<Integer> slots) {
        return firstEmpty(slots.stream().mapToInt(Integer::intValue).toArray());
    }
}
