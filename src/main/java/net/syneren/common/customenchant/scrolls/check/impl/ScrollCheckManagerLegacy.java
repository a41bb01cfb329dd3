package net.syneren.common.customenchant.scrolls.check.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import net.syneren.common.customenchant.scrolls.AbstractScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

/**
 * Scroll state lives entirely in item lore: a scroll is active when its colored active display
 * appears as a line, and a counter is that line with a number appended.
 */
public class ScrollCheckManagerLegacy extends ScrollCheckManager {

    /**
     * Holds the lazily created singleton; the holder itself is stored as a sentinel when creation
     * yields null.
     */
    private static final AtomicReference<Object> instance = new AtomicReference<>();

    @Override
    public ItemStack addScroll(AbstractScroll scroll, ItemStack stack) {
        return LoreUtil.addLore(stack, scroll.getActiveDisplay(), scroll);
    }

    /**
     * Adds a scroll to the item in lore. Does not remove the scroll.
     *
     * @param scroll the scroll to add.
     */
    public void addScroll(AbstractScroll scroll, List<String> lore) {
        LoreUtil.addLore(lore, scroll.getActiveDisplay(), scroll);
    }

    /**
     * Removes a scroll from the item in lore
     *
     * @param scroll the scroll to remove.
     */
    public ItemStack removeScroll(AbstractScroll scroll, ItemStack stack) {

        // Lore is copied into a new list so the removal does not mutate the list returned by the
        // meta; with no meta the stack is returned unchanged.
        ItemMeta m = stack.getItemMeta();

        List<String> lore;
        if (m != null && m.getLore() != null) {
            lore = new ArrayList<>(m.getLore());
        } else {
            lore = new ArrayList<>();
        }
        // Removes only the first line exactly equal to the colored display, so a counter line with
        // a number appended is not matched here.
        lore.remove(Util.color(scroll.getActiveDisplay()));
        if (m != null) {
            m.setLore(lore);
            stack.setItemMeta(m);
        }
        return stack;
    }

    /**
     * Returns true if a scroll is found in an item's lore.
     *
     * @param scroll the scroll to check for.
     * @param stack the ItemStack to check.
     * @return true if the scroll exists on the item.
     */
    public boolean isActive(AbstractScroll scroll, ItemStack stack, @Nullable Member member) {
        // Checks run cheapest and most general first; any failure means inactive rather than an
        // exception.
        if (scroll == null) {
            return false;
        }
        if (scroll.isForceDisabled()) {
            return false;
        }
        if (getMemberScrollActiveCheck().isScrollDisabled(scroll, member)) {
            return false;
        }
        if (stack == null) {
            return false;
        }
        // Air stacks carry no meta, so they are treated as having no scrolls.
        if (stack.getType() != Material.AIR) {
            if (stack.hasItemMeta() && stack.getItemMeta().hasLore()) {
                return scroll.isActive(stack.getItemMeta().getLore());
            }
            return false;
        }
        return false;
    }

    /**
     * Gets how many times a scroll has been used on an item.
     *
     * @param scroll the scroll to check.
     * @param stack the item to check.
     * @return how many times the scroll has been used.
     */
    public long getCounter(AbstractScroll scroll, ItemStack stack) {
        // Returns -1 when no lore line contains the label, and 0 when the text after the label is
        // not a number.
        int value = -1;
        String label = Util.color(scroll.getActiveDisplay());
        if (stack.hasItemMeta() && stack.getItemMeta().hasLore()) {
            // When several lines contain the label, the last one wins.
            for (String s : stack.getItemMeta().getLore()) {
                if (s.contains(label)) {
                    // The label is matched literally by split, and trailing empty text is kept
                    // so a line that ends with the label still has a second element.
                    String[] tempData = s.split(Pattern.quote(label), -1);
                    // Example: label "Kills: " and line "Kills: 1 2" gives "12" after stripping
                    // colors and spaces.
                    String colored = Util.color(tempData[1]);
                    colored = Util.strip(colored);
                    colored = colored.replace(" ", "");
                    value = Util.parseInt(colored, 0);
                }
            }
        }
        return value;
    }

    /**
     * Sets the counter of a scroll.
     *
     * @param scroll the scroll to modify.
     * @param stack the ItemStack to modify.
     * @param amount the amount to set the counter to.
     */
    public void setCounter(AbstractScroll scroll, ItemStack stack, long amount) {
        String display = Util.color(scroll.getActiveDisplay());
        // The amount is appended straight after the display, which is the format getCounter parses
        // back.
        LoreUtil.addLore(stack, display + amount, scroll);
    }

    /**
     * Sets the counter of a scroll.
     *
     * @param scroll the scroll to modify.
     * @param lore the lore to modify.
     * @param amount the amount to set the counter to.
     */
    public void setCounter(AbstractScroll scroll, List<String> lore, long amount) {
        String display = Util.color(scroll.getActiveDisplay());
        LoreUtil.addLore(lore, display + amount, scroll);
    }

    /**
     * Adds to the counter of a scroll.
     *
     * @param scroll the scroll to modify.
     * @param stack the ItemStack to modify.
     * @param amount the amount to add to the counter.
     * @return the new ItemStack.
     */
    public ItemStack addCounter(AbstractScroll scroll, ItemStack stack, long amount) {
        ItemMeta curMeta = stack.getItemMeta();
        List<String> loreList = curMeta.getLore();
        String display = Util.color(scroll.getActiveDisplay());

        // Requires meta, lore and a line starting with the display; otherwise the index or lore is
        // missing and this throws.
        int currentLine = LoreUtil.getLoreIndexStartsWith(stack.getItemMeta().getLore(), display);
        // Example: counter 5 plus amount 3 writes display + "8".
        loreList.set(currentLine, display + (getCounter(scroll, stack) + amount));

        curMeta.setLore(loreList);
        stack.setItemMeta(curMeta);
        return stack;
    }

    /**
     * Removes the counter lore.
     *
     * @param scroll the scroll to modify.
     * @param stack the ItemStack to modify.
     * @return the new ItemStack.
     */
    public ItemStack removeCounterLore(AbstractScroll scroll, ItemStack stack) {
        ItemMeta curMeta = stack.getItemMeta();
        if (curMeta == null || !curMeta.hasLore()) {
            return stack;
        }

        List<String> loreList = curMeta.getLore();
        String display = Util.color(scroll.getActiveDisplay());
        // A missing line yields a negative index, leaving the stack untouched.
        int currentLine = LoreUtil.getLoreIndexStartsWith(loreList, display);
        if (currentLine <= -1) {
            return stack;
        }

        loreList.remove(currentLine);

        curMeta.setLore(loreList);
        stack.setItemMeta(curMeta);
        return stack;
    }

    public static ScrollCheckManagerLegacy getInstance() {
        Object value = instance.get();
        if (value == null) {
            synchronized (instance) {
                value = instance.get();
                if (value == null) {
                    ScrollCheckManagerLegacy actualValue = new ScrollCheckManagerLegacy();
                    // A null can never come from new, so the sentinel branch does not run in
                    // practice; the return maps the sentinel back to null.
                    value = (actualValue == null) ? instance : actualValue;
                    instance.set(value);
                }
            }
        }
        return (ScrollCheckManagerLegacy) ((value == instance) ? null : value);
    }
}
