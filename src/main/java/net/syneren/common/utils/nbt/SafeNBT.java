/*
 * Wraps an NBT compound from the bundled NBT API behind a small set of typed getters and setters.
 * An instance is either a free-standing container, made by the no-argument constructor, or a view
 * bound to an ItemStack. Each accessor forwards to that compound. apply moves the data onto an
 * item, first merging a free-standing container into a fresh item view.
 */
package net.syneren.common.utils.nbt;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import net.jartex.skyblockfantasy.syneren.lib.nbtapi.NBTCompound;
import net.jartex.skyblockfantasy.syneren.lib.nbtapi.NBTCompoundList;
import net.jartex.skyblockfantasy.syneren.lib.nbtapi.NBTContainer;
import net.jartex.skyblockfantasy.syneren.lib.nbtapi.NBTItem;

import org.bukkit.inventory.ItemStack;

public class SafeNBT {

    /**
     * Holds either an NBTContainer or an NBTItem, depending on the constructor; apply branches on
     * which one it is.
     */
    private final NBTCompound nbt;

    public SafeNBT() {
        nbt = new NBTContainer();
    }

    public SafeNBT(ItemStack stack) {
        this.nbt = new NBTItem(stack);
    }

    /**
     * Static shorthand for the ItemStack constructor; each call makes a new wrapper.
     */
    public static SafeNBT get(ItemStack item) {
        return new SafeNBT(item);
    }

    /**
     * Returns the library's underlying raw compound typed as Object, whereas getCompund returns
     * the wrapped library compound itself.
     */
    public Object getTagCompund() {
        return nbt.getCompound();
    }

    public Object getCompund() {
        return nbt;
    }

    @Deprecated
    public NBTCompound getCompoundNullable(String key) {
        return nbt.getCompound(key);
    }

    /**
     * Declares reflective checked exceptions, yet forwards to the same getCompound call as the
     * non-throwing variant.
     */
    @Deprecated
    public NBTCompound getCompoundThrows(String key) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return nbt.getCompound(key);
    }

    public NBTCompound getCompound(String key) {
        return nbt.getCompound(key);
    }

    /**
     * Forwards directly to getList, exactly like getListThrows.
     */
    public NBTCompoundList getListNullable(String key) {
        return getList(key);
    }

    @Deprecated
    public NBTCompoundList getListThrows(String key) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return getList(key);
    }

    public NBTCompoundList getList(String key) {
        return nbt.getCompoundList(key);
    }

    public String getString(String key) {
        return nbt.getString(key);
    }

    public void setString(String key, String value) {
        nbt.setString(key, value);
    }

    public Integer getInt(String key) {
        return nbt.getInteger(key);
    }

    public Boolean getBoolean(String key) {
        return nbt.getBoolean(key);
    }

    public void remove(String key) {
        nbt.removeKey(key);
    }

    public void setInt(String key, Integer value) {
        nbt.setInteger(key, value);
    }

    public void setShort(String key, Short value) {
        nbt.setShort(key, value);
    }

    public void setBoolean(String key, Boolean value) {
        nbt.setBoolean(key, value);
    }

    public void setDouble(String key, Double value) {
        nbt.setDouble(key, value);
    }

    public Long getLong(String key) {
        return nbt.getLong(key);
    }

    public void setLong(String key, Long value) {
        nbt.setLong(key, value);
    }

    /**
     * Copies the entries of value into the child compound that addCompound returns for key, using
     * mergeCompound rather than storing value by reference.
     */
    public void set(String key, NBTCompound value) {
        nbt.addCompound(key).mergeCompound(value);
    }

    /**
     * Appends every element of value to the list already under key; existing elements are kept, so
     * calling this twice with the same list adds them twice.
     */
    public void set(String key, NBTCompoundList value) {
        nbt.getCompoundList(key).addAll(value);
    }

    public boolean hasKey(String key) {
        return nbt.hasKey(key);
    }

    /**
     * A wrapper bound to an item applies its own data directly to stack. A free-standing container
     * is first merged into a new NBTItem over stack. Either way the NBT is written with applyNBT,
     * and the same stack instance is returned.
     */
    @Deprecated
    public ItemStack apply(ItemStack stack) {
        // The local shadows the field so the branch can swap in an item view without replacing
        // this wrapper's own compound.
        NBTCompound nbt = this.nbt;
        if (!(nbt instanceof NBTItem)) {
            nbt = new NBTItem(stack);
            nbt.mergeCompound(this.nbt);
        }

        ((NBTItem) nbt).applyNBT(stack);
        return stack;
    }

    @Override
    public String toString() {
        return "SafeNBT(" + compoundString() + ")";
    }

    public String compoundString() {
        return Objects.toString(nbt.toString());
    }
}
