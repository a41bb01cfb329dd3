package net.syneren.common.customenchant;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * A scroll that can be applied to items and carries a counter. Operations that an implementation
 * does not override throw.
 */
public interface EnchantScroll {

    /**
     * Gets the name of the scroll
     *
     * @return returns the name
     */
    String getName();

    /**
     * Gets the ScrollType of current scroll
     *
     * @return scrolltype of the scroll
     */
    ScrollType getScrollType();

    /**
     * Gets the scroll item
     *
     * @return the scroll
     */
    ItemStack getScroll(final int required);

    /**
     * Checks if the scroll is active
     *
     * @param i        the item to check
     * @return if the scroll is active or not
     */
    default boolean isActive(ItemStack i){
        // Each default below throws UnsupportedOperationException, so callers may only use the
        // operations the implementation overrides.
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Gets the counter of the scroll from the item
     *
     * @param i the item to read
     * @return the counter
     */
    default long getCounter(ItemStack i){
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Sets the counter for the ItemStack
     *
     * @param i the item
     * @param amount the new counter
     */
    default void setCounter(ItemStack i, long amount) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Sets the counter in the given lore
     *
     * @param lore the lore to change
     * @param amount the new counter
     */
    default void setCounter(List<String> lore, long amount){
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Adds the counter to the item
     *
     * @param i      the item to add
     * @param amount the amount to add
     * @return the changed ItemStack
     */
    default ItemStack addCounter(ItemStack i, long amount) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Removes the scroll from the item
     * @param item the item
     * @return the changed ItemStack
     */
    default ItemStack removeScroll(ItemStack item) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Throws like the other defaults unless overridden.
     */
    default ItemStack addScroll(ItemStack item) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Adds the scroll to the given lore
     * @param lore the lore to change
     */
    default void addScroll(List<String> lore) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Returns true if the scroll can be toggled
     *
     * @return if the scroll can be toggled
     */
    default boolean canBeToggled() {
        // Scrolls can be toggled unless an implementation returns false.
        return true;
    }

}
