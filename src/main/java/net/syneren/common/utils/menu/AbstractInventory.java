/*
 * Base for menus that are both a Bukkit Inventory and an InventoryHolder, with each method here
 * passing its call straight to the inventory from getInventory(). A subclass supplies only
 * getInventory(), and every forwarded call asks for it again. So contents, max stack size and
 * viewers stay consistent only while it returns the same instance.
 */
package net.syneren.common.utils.menu;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractInventory implements Inventory, InventoryHolder {

  public AbstractInventory() {}

  /**
   * Called again by every forwarding method, so returning a new inventory each time would lose
   * items set by earlier calls.
   */
  public abstract Inventory getInventory();

  public int getSize() {
    return getInventory().getSize();
  }

  public int getMaxStackSize() {
    return getInventory().getMaxStackSize();
  }

  public void setMaxStackSize(int size) {
    getInventory().setMaxStackSize(size);
  }

  public String getName() {
    return getInventory().getName();
  }

  public ItemStack getItem(int slot) {
    return getInventory().getItem(slot);
  }

  public void setItem(int slot, ItemStack itemStack) {
    getInventory().setItem(slot, itemStack);
  }

  /**
   * The returned map holds, keyed by argument index, the stacks that did not fit; it is empty when
   * all were added.
   */
  public HashMap<Integer, ItemStack> addItem(ItemStack... itemStacks)
      throws IllegalArgumentException {
    return getInventory().addItem(itemStacks);
  }

  /**
   * The returned map holds, keyed by argument index, the stacks that could not be removed.
   */
  public HashMap<Integer, ItemStack> removeItem(ItemStack... itemStacks)
      throws IllegalArgumentException {
    return getInventory().removeItem(itemStacks);
  }

  public ItemStack[] getContents() {
    return getInventory().getContents();
  }

  public void setContents(ItemStack[] itemStacks) throws IllegalArgumentException {
    getInventory().setContents(itemStacks);
  }

  /**
   * Works on numeric item ids, which Bukkit marks deprecated in favour of Material.
   */
  @Deprecated
  public boolean contains(int id) {
    return getInventory().contains(id);
  }

  public boolean contains(Material material) throws IllegalArgumentException {
    return getInventory().contains(material);
  }

  public boolean contains(ItemStack itemStack) {
    return getInventory().contains(itemStack);
  }

  @Deprecated
  public boolean contains(int id, int amount) {
    return getInventory().contains(id, amount);
  }

  public boolean contains(Material material, int amount) throws IllegalArgumentException {
    return getInventory().contains(material, amount);
  }

  /**
   * Counts stacks that match exactly, amount included, whereas containsAtLeast adds up amounts
   * across stacks.
   */
  public boolean contains(ItemStack itemStack, int amount) {
    return getInventory().contains(itemStack, amount);
  }

  public boolean containsAtLeast(ItemStack itemStack, int amount) {
    return getInventory().containsAtLeast(itemStack, amount);
  }

  @Deprecated
  public HashMap<Integer, ? extends ItemStack> all(int id) {
    return getInventory().all(id);
  }

  public HashMap<Integer, ? extends ItemStack> all(Material material)
      throws IllegalArgumentException {
    return getInventory().all(material);
  }

  public HashMap<Integer, ? extends ItemStack> all(ItemStack itemStack) {
    return getInventory().all(itemStack);
  }

  @Deprecated
  public int first(int id) {
    return getInventory().first(id);
  }

  public int first(Material material) throws IllegalArgumentException {
    return getInventory().first(material);
  }

  public int first(ItemStack itemStack) {
    return getInventory().first(itemStack);
  }

  /**
   * Gives -1 when no slot is empty.
   */
  public int firstEmpty() {
    return getInventory().firstEmpty();
  }

  @Deprecated
  public void remove(int id) {
    getInventory().remove(id);
  }

  public void remove(Material material) throws IllegalArgumentException {
    getInventory().remove(material);
  }

  public void remove(ItemStack itemStack) {
    getInventory().remove(itemStack);
  }

  public void clear(int slot) {
    getInventory().clear(slot);
  }

  public void clear() {
    getInventory().clear();
  }

  public List<HumanEntity> getViewers() {
    return getInventory().getViewers();
  }

  public String getTitle() {
    return getInventory().getTitle();
  }

  public InventoryType getType() {
    return getInventory().getType();
  }

  /**
   * Gives the backing inventory's holder, which is this object only if the subclass made that
   * inventory with this as holder.
   */
  public InventoryHolder getHolder() {
    return getInventory().getHolder();
  }

  public ListIterator<ItemStack> iterator() {
    return getInventory().iterator();
  }

  public ListIterator<ItemStack> iterator(int index) {
    return getInventory().iterator(index);
  }

  public void forEach(Consumer<? super ItemStack> action) {
    getInventory().forEach(action);
  }

  public Spliterator<ItemStack> spliterator() {
    return getInventory().spliterator();
  }

  /**
   * Null for inventories not tied to a place in the world.
   */
  @Nullable
  public Location getLocation() {
    return getInventory().getLocation();
  }
}
