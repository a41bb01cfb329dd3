/*
 * Tags lore lines with a priority-specific marker so they can be found again and placed by the
 * shared lore utilities. getInstance keeps one registered instance per priority. addLore prefixes
 * each line with the marker before handing it to LoreUtil, and getActiveIndexes later finds those
 * lines by that prefix.
 */
package net.syneren.common.modules.modules.mobsuits.util;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.item.LorePriorityDouble;
import net.syneren.common.utils.item.LorePriorityHandler;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.inventory.ItemStack;

public class LoreDetails implements LorePriorityDouble {

    private static final Map<Integer, LoreDetails> map = new HashMap<>();

    private final int priority;
    private final String identifier;

    public LoreDetails(int priority) {
        this.priority = priority;
        // The marker is a fixed prefix of section-sign codes followed by the priority, so lines
        // from different priorities carry different markers.
        identifier = "§D§E§S§C§" + priority;
    }

    public static LoreDetails getInstance(int priority) {
        LoreDetails instance = map.get(priority);
        // A new instance is registered with LorePriorityHandler and cached, so later calls with
        // the same priority get the same registered object.
        if (instance == null) {
            synchronized (LoreDetails.class) {
                instance = new LoreDetails(priority);
                LorePriorityHandler.add(instance);
                map.put(priority, instance);
            }
        }
        return instance;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public List<Integer> getActiveIndexes(List<String> lore) {
        // Null lore yields null rather than an empty list; an empty list comes back when lore
        // exists but has no marked line.
        if (lore == null) {
            return null;
        }
        List<Integer> index = Lists.newArrayList();
        for (int i = 0; i < lore.size(); i++) {
            String stripped = lore.get(i);
            if (stripped.startsWith(identifier)) {
                index.add(i);
            }
        }
        return index;
    }

    public ItemStack addLore(ItemStack stack, List<String> lore) {
        List<String> newLore = Lists.newArrayList();
        for (String s : lore) {
            // Every line gets the marker so getActiveIndexes can match all of them, not just the
            // first.
            newLore.add(identifier + s);
        }
        return LoreUtil.addLore(stack, newLore, this);
    }

}
