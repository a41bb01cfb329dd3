/*
 * Adds, replaces, strips and looks up colored lore lines on items, keeping the lines that belong
 * to registered lore priorities in order. The ItemStack overloads copy the current lore into a new
 * list and pass it to the List overloads, which color each line through Util.color. They then
 * write the meta back and return the same item. Priority placement and removal both walk
 * LorePriorityHandler.getPriorities(), and getIndexIncrease counts the lines already taken below a
 * priority.
 */
package net.syneren.common.utils.item;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LoreUtil {
    /**
     * Passing null as the priority appends the colored line after all existing lore.
     */
    public static ItemStack addLore(ItemStack item, String line) {
        return addLore(item, line, null);
    }

    public static ItemStack addLore(ItemStack item, List<String> lines, LorePriority lorePriority) {
        List<String> lore = new ArrayList<>();
        // Bukkit's getItemMeta hands back a copy, so edits take effect only through setItemMeta
        // below; items without lore start from an empty list.
        ItemMeta meta = item.getItemMeta();
        if(item.getItemMeta().hasLore()) {
            lore.addAll(item.getItemMeta().getLore());
        }

        // A null priority appends at the end; otherwise the lines go in after the lines of every
        // active priority at or below this one.
        if(lorePriority == null) {
            LoreUtil.addLore(lore, lines);
        } else {
            LoreUtil.addLore(lore, lines, lorePriority);
        }

        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack addLore(ItemStack item, String line, LorePriority lorePriority) {
        List<String> lore = new ArrayList<>();
        ItemMeta meta = item.getItemMeta();
        if(item.getItemMeta().hasLore()) {
            lore.addAll(item.getItemMeta().getLore());
        }

        if(lorePriority == null) {
            LoreUtil.addLore(lore, line);
        } else {
            LoreUtil.addLore(lore, line, lorePriority);
        }

        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Replaces the line at index with its colored text. An index outside the current lore, which
     * is every index when the item has no lore, throws inside the try, is passed to
     * Core.quickSentryCapture and leaves the item unchanged.
     */
    public static ItemStack setLore(ItemStack item, int index, String loreLine) {
        List<String> newLore = new ArrayList<>();
        ItemMeta meta = item.getItemMeta();
        if(item.getItemMeta().hasLore()) {
            newLore.addAll(item.getItemMeta().getLore());
        }

        try{
            newLore.set(index, Util.color(loreLine));
            meta.setLore(newLore);
            item.setItemMeta(meta);
            return item;
        } catch (Exception ex) {
            Core.quickSentryCapture(ex);
            return item;
        }
    }

    public static void addLore(List<String> lore, String line) {
        lore.add(Util.color(line));
    }

    public static void addLore(List<String> lore, List<String> lines) {
        List<String> newLore = new ArrayList<>();
        for(String line : lines) {
            newLore.add(Util.color(line));
        }
        lore.addAll(newLore);
    }

    /**
     * Inserts all lines as one block at the priority index. Example: with active priorities taking
     * 1 and 2 lines at or below this one, the block starts at index 3.
     */
    public static void addLore(List<String> lore, List<String> lines, LorePriority lorePriority) {
        int index = getIndexIncrease(lore, lorePriority);
        List<String> newLore = new ArrayList<>();
        for(String line : lines) {
            newLore.add(Util.color(line));
        }

        try {
            lore.addAll(index, newLore);
        } catch (IndexOutOfBoundsException e) {
            // When the priority index lies past the end, the block goes in just before the current
            // last line instead.
            lore.addAll(lore.size()-1, newLore);
        }
    }

    /**
     * Single-line form of the priority insert, with the same fallback to the slot before the last
     * line.
     */
    public static void addLore(List<String> lore, String line, LorePriority lorePriority) {
        try {
            lore.add(getIndexIncrease(lore, lorePriority), Util.color(line));
        } catch (IndexOutOfBoundsException e) {
            lore.add(lore.size()-1, Util.color(line));
        }
    }

    // Counts the lore lines taken by active priorities at or below the given priority
    private static int getIndexIncrease(List<String> lore, LorePriority lorePriority) {
        int index = 0;
        for (LorePriority priority : LorePriorityHandler.getPriorities()){
            // Equal levels count too, so new lines land after lines of the same level. A
            // LorePriorityDouble adds one per active index it reports; any other priority adds
            // increaseIndex() only when isActive. Example: A at level 1 with increaseIndex 2 and
            // active, plus a double at level 3 reporting [4,5], gives 4 for a level-3 insert and 2
            // for a level-2 insert.
            if (lorePriority.getPriority() >= priority.getPriority()) {
                if (priority instanceof LorePriorityDouble) {
                    LorePriorityDouble priorityDouble = (LorePriorityDouble) priority;
                    List<Integer> indexes = priorityDouble.getActiveIndexes(lore);
                    if (indexes == null || indexes.isEmpty()) continue;
                    index += indexes.size();
                } else {
                    if (priority.isActive(lore)) {
                        index += priority.increaseIndex();
                    }
                }
            }
        }
        return index;
    }

    /**
     * Removes every active priority line from the passed list itself and returns that same list.
     * Priorities are handled in handler order, so each later index lookup sees lore already
     * shortened by earlier removals.
     */
    public static List<String> getNewLoreWithNoLorePriorities(List<String> lore) {
        int index;
        for (LorePriority lorePriority : LorePriorityHandler.getPriorities()){
            if (lorePriority instanceof LorePriorityDouble) {
                LorePriorityDouble lorePriorityDouble = (LorePriorityDouble) lorePriority;
                List<Integer> indexes = lorePriorityDouble.getActiveIndexes(lore);
                // Indexes are removed one at a time from the highest down, so no removal shifts
                // a line that is still to be removed.
                if (indexes == null) continue;
                List<Integer> descending = new ArrayList<>(indexes);
                descending.sort(Collections.reverseOrder());
                for (Integer activeIndex : descending){
                    lore.remove((int) activeIndex);
                }
                continue;
            }
            if ((index = lorePriority.getActiveIndex(lore)) == -1) continue;
            // An index past the end is logged and skipped rather than removed.
            if (lore.size() <= index) {
                Core.getInstance().getLogger().info("Invalid Lore Index while looking at " + lorePriority.getClass().getName() + ", index: " + index);
                continue;
            }
            lore.remove(index);
        }
        return lore;
    }

    /**
     * Returns the index of the first line containing text, ignoring case, or -1 when none does or
     * the lore is empty; matching runs on the raw line, color codes included.
     */
    public static int getLoreIndexContains(List<String> lore, String text) {
        boolean found = false;
        int index = 0;
        text = text.toLowerCase();
        for (String line : lore) {
            if (line.toLowerCase().contains(text)) {
                found = true;
                break;
            }
            ++index;
        }
        if (found) {
            return index;
        }
        return -1;
    }

    /**
     * Collects the lines owned by exactly this priority instance, matched by reference against the
     * registered ones; the result is empty when it is not registered or not active.
     */
    public static List<String> getLoreFromSpecificPriority(List<String> lore, LorePriority lorePriority) {
        List<String> newLore = Lists.newArrayList();
        for (LorePriority priority : LorePriorityHandler.getPriorities()) {
            if (lorePriority != priority) {
                continue;
            }
            if (priority instanceof LorePriorityDouble) {
                LorePriorityDouble priorityDouble = (LorePriorityDouble) priority;
                List<Integer> indexes = priorityDouble.getActiveIndexes(lore);
                if (indexes == null || indexes.isEmpty()) continue;
                for (Integer index : indexes) {
                    newLore.add(lore.get(index));
                }
                continue;
            }
            int loreIndex = priority.getActiveIndex(lore);
            if (loreIndex == -1) continue;
            if (priority.increaseIndex() == 1) {
                newLore.add(lore.get(loreIndex));
                continue;
            }
            for (int offset = 0; offset < priority.increaseIndex(); ++offset) {
                try {
                    newLore.add(lore.get(loreIndex + offset - 1));
                } catch (IndexOutOfBoundsException e) {
                    // lines outside the lore are skipped
                }
            }
        }
        return newLore;
    }

    /**
     * Like getLoreIndexContains, but it matches only at the start of the raw line, so a leading
     * color code stops a plain prefix from matching.
     */
    public static int getLoreIndexStartsWith(List<String> lore, String text) {
        boolean found = false;
        int index = 0;
        text = text.toLowerCase();
        for (String line : lore) {
            if (line.toLowerCase().startsWith(text)) {
                found = true;
                break;
            }
            ++index;
        }
        if (found) {
            return index;
        }
        return -1;
    }
}
