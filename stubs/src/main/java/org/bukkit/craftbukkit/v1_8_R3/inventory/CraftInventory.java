// Stands in for the Minecraft server's implementation (CraftBukkit): an inventory's slots.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    protected final InventoryType type;
    protected final String title;
    protected InventoryHolder holder;
    private final List<HumanEntity> viewers = new ArrayList<>();
    private int maxStackSize = 64;

    public CraftInventory(InventoryHolder holder, InventoryType type, String title) { this(holder, type, type.getDefaultSize(), title); }

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public int getMaxStackSize() { return maxStackSize; }
    public void setMaxStackSize(int size) { maxStackSize = size; }
    public String getName() { return title; }
    public String getTitle() { return title; }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public List<HumanEntity> getViewers() { return new ArrayList<>(viewers); }
    public void addViewer(HumanEntity viewer) { if (!viewers.contains(viewer)) viewers.add(viewer); }//keep
    public void removeViewer(HumanEntity viewer) { viewers.remove(viewer); }//keep

    private static boolean empty(ItemStack item) { return item == null || item.getType() == Material.AIR || item.getAmount() <= 0; }

    public ItemStack getItem(int index) { return empty(items[index]) ? null : items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = empty(item) ? null : item.clone(); }

    public ItemStack[] getContents() {
        ItemStack[] result = new ItemStack[getSize()];
        for (int i = 0; i < result.length; i++) result[i] = getItem(i);
        return result;
    }

    public void setContents(ItemStack[] contents) throws IllegalArgumentException {
        if (contents.length > getSize()) throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
        for (int i = 0; i < getSize(); i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public boolean contains(int materialId) { return contains(Material.getMaterial(materialId)); }
    public boolean contains(int materialId, int amount) { return contains(Material.getMaterial(materialId), amount); }
    public HashMap<Integer, ItemStack> all(int materialId) { return all(Material.getMaterial(materialId)); }
    public int first(int materialId) { return first(Material.getMaterial(materialId)); }
    public void remove(int materialId) { remove(Material.getMaterial(materialId)); }

    public org.bukkit.Location getLocation() {
        if (holder instanceof org.bukkit.block.BlockState) return ((org.bukkit.block.BlockState) holder).getLocation();
        if (holder instanceof org.bukkit.entity.Entity) return ((org.bukkit.entity.Entity) holder).getLocation();
        return null;
    }

    public boolean contains(Material material) throws IllegalArgumentException { return first(material) != -1; }
    public boolean contains(ItemStack item) { return item != null && first(item, true) != -1; }

    public boolean contains(Material material, int amount) throws IllegalArgumentException {
        if (amount <= 0) return true;
        for (ItemStack item : getContents()) if (item != null && item.getType() == material && (amount -= item.getAmount()) <= 0) return true;
        return false;
    }

    public boolean contains(ItemStack item, int amount) {
        if (item == null) return false;
        if (amount <= 0) return true;
        for (ItemStack i : getContents()) if (item.equals(i) && --amount <= 0) return true;
        return false;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) return false;
        if (amount <= 0) return true;
        for (ItemStack i : getContents()) if (item.isSimilar(i) && (amount -= i.getAmount()) <= 0) return true;
        return false;
    }

    public HashMap<Integer, ItemStack> all(Material material) throws IllegalArgumentException {
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == material) slots.put(i, getItem(i));
        return slots;
    }

    public HashMap<Integer, ItemStack> all(ItemStack item) {
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        if (item != null) for (int i = 0; i < getSize(); i++) if (item.equals(getItem(i))) slots.put(i, getItem(i));
        return slots;
    }

    /**
     * A null material gives -1 here, where CraftBukkit rejects it with IllegalArgumentException.
     */
    public int first(Material material) throws IllegalArgumentException {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == material) return i;
        return -1;
    }

    public int first(ItemStack item) { return first(item, true); }

    private int first(ItemStack item, boolean withAmount) {
        if (item == null) return -1;
        for (int i = 0; i < getSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack != null && (withAmount ? item.equals(stack) : item.isSimilar(stack))) return i;
        }
        return -1;
    }

    public int firstEmpty() {
        for (int i = 0; i < getSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    private int firstPartial(ItemStack item) {
        if (item == null) return -1;
        for (int i = 0; i < getSize(); i++) {
            ItemStack cItem = getItem(i);
            if (cItem != null && cItem.getAmount() < cItem.getMaxStackSize() && cItem.isSimilar(item)) return i;
        }
        return -1;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int toAdd = item.getAmount();
            while (toAdd > 0) {
                int firstPartial = firstPartial(item);
                if (firstPartial == -1) {
                    int firstFree = firstEmpty();
                    if (firstFree == -1) {
                        ItemStack rest = item.clone();
                        rest.setAmount(toAdd);
                        leftover.put(i, rest);
                        break;
                    }
                    int max = Math.min(item.getMaxStackSize(), maxStackSize);
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(toAdd, max));
                    setItem(firstFree, stack);
                    toAdd -= stack.getAmount();
                } else {
                    ItemStack partial = getItem(firstPartial);
                    int max = Math.min(partial.getMaxStackSize(), maxStackSize);
                    int moved = Math.min(toAdd, max - partial.getAmount());
                    partial.setAmount(partial.getAmount() + moved);
                    toAdd -= moved;
                }
            }
        }
        return leftover;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int toDelete = item.getAmount();
            while (toDelete > 0) {
                int first = first(item, false);
                if (first == -1) {
                    ItemStack rest = item.clone();
                    rest.setAmount(toDelete);
                    leftover.put(i, rest);
                    break;
                }
                ItemStack stack = getItem(first);
                if (stack.getAmount() <= toDelete) {
                    toDelete -= stack.getAmount();
                    clear(first);
                } else {
                    stack.setAmount(stack.getAmount() - toDelete);
                    toDelete = 0;
                }
            }
        }
        return leftover;
    }

    public void remove(Material material) throws IllegalArgumentException {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == material) clear(i);
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).equals(item)) clear(i);
    }

    public void clear(int index) { setItem(index, null); }

    public void clear() {
        for (int i = 0; i < getSize(); i++) clear(i);
    }

    public ListIterator<ItemStack> iterator() { return iterator(0); }
    /**
     * A negative index is raised by the size alone, so with 9 slots, -1 becomes 8 and previous()
     * first returns slot 7. CraftBukkit adds the size plus one, so previous() from -1 returns the
     * last slot. This iterator also walks a snapshot taken by getContents, so calling set on it
     * leaves the inventory unchanged, whereas CraftBukkit's iterator writes back into the slots.
     */
    public ListIterator<ItemStack> iterator(int index) { return Arrays.asList(getContents()).listIterator(index < 0 ? index + getSize() : index); }

    public boolean isEmpty() {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null) return false;
        return true;
    }
}
