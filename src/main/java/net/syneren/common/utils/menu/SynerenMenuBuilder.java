/*
 * Buffers items and click handlers by key and only in build() sizes and fills a new SynerenMenu.
 * Keys are used as slots directly unless edge is set. In that case each key is a content index
 * that edgeSlots moves inside a border, and the row count comes from the item count instead of the
 * highest key. Handlers are also kept in the clicks map so build() can attach them again at the
 * final slot.
 */
package net.syneren.common.utils.menu;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.menu.interfaces.MenuClickInfo;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;
import net.syneren.common.utils.menu.interfaces.MenuClickMemberTransform;
import net.syneren.common.utils.menu.interfaces.MenuClickTransform;

import org.bukkit.inventory.ItemStack;

/**
 * Collects items by slot and only creates the real SynerenMenu in build(); click handlers go into
 * getClickableItems() on the builder.
 */
@SuppressWarnings({"unused"})
public class SynerenMenuBuilder<T extends Member> extends AbstractSynerenMenu<T> implements Menu<T> {

  public boolean edge;

  private final Map<Integer, ItemStack> items = new HashMap<>();

  private final Map<Integer, MenuClickInfo<T>> clicks = new HashMap<>();


  public SynerenMenuBuilder() {
  }

  public SynerenMenuBuilder(String name) {
    setName(name);
  }

  public SynerenMenuBuilder<T> setName(String name) {
    setInvName(name);
    return this;
  }

  public SynerenMenuBuilder<T> setEdge(boolean edge) {
    this.edge = edge;
    return this;
  }

  // Maps a content index to a slot inside the bordered area, skipping the side columns
  private int edgeSlots(int slots) {
    // Index 0 becomes 10 and index 7 becomes 17, which passes 16 and becomes 19; index 14 becomes
    // 24, then 26 and then 28.
    slots += 10;
    for (Integer i : Arrays.asList(16, 25, 34, 43)) {
      if (slots > i) {
        slots += 2;
      }
    }
    return slots;
  }

  public Menu<T> build() {

    // Keys {0, 5} give 6 slots; an empty builder gives 0.
    int slots = items.isEmpty() ? 0 : Collections.max(items.keySet()) + 1;
    if (edge) {
      // Seven content slots per row plus a border; 8 items give 14 + 2 * 9 = 32 before Util.fit.
      slots = 14 + (int) (Math.ceil((double) items.size() / 7) * 9);
    }

    setLines(Util.fit(slots) / 9);

    Menu<T> menu = new SynerenMenu<>(getInvName(), getLines());

    for (Map.Entry<Integer, ItemStack> entry : items.entrySet()) {
      int slot = edge ? edgeSlots(entry.getKey()) : entry.getKey();
      menu.setItem(entry.getValue(), slot);
      // Looked up by the original key, since clicks is keyed the same way as items.
      MenuClickInfo<T> click = clicks.get(entry.getKey());
      if (click != null) {
        menu.addSpecialMenuClick(entry.getValue(), click, slot);
      }
    }

    return menu;
  }


  @Override
  public void setItem(ItemStack stack, int slot) {
    items.put(slot, stack);
  }

  @Override
  public void setItem(int slot, ItemStack stack) {
    setItem(stack, slot);
  }

  public void addItem(ItemStack item) {
    // The next key is the current count, so after only setItem(20) this uses key 1; a key already
    // taken is overwritten.
    setItem(item, items.size());
  }

  @Override
  public void addMenuClick(ItemStack stack, MenuClick click, int slot) {
    // The slot argument is not used; the handler and item go at key items.size().
    addSpecialMenuClick(stack, new MenuClickTransform(click), items.size());
  }

  @Override
  public void addMenuClick(ItemStack stack, MenuClickMember<T> click, int slot) {
    addSpecialMenuClick(stack, new MenuClickMemberTransform(click), items.size());
  }

  @Override
  public void addSpecialMenuClick(ItemStack stack, MenuClickInfo<T> click, int slot) {
    if (click != null) {
      // The clickable-items entry keeps the untranslated key, and build() gives the menu the
      // translated one.
      getClickableItems().put(new MenuItem(stack, slot), click);
      clicks.put(slot, click);
    }
    // The item is stored even when click is null.
    items.put(slot, stack);
  }

  @Override
  public void update() {

  }


  public boolean isEdge() {
    return edge;
  }

  public Map<Integer, ItemStack> getItems() {
    return items;
  }
}
