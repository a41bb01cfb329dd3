/*
 * Same gathering as ScrollStorage, kept in memory only. addItem takes the active scrolls of each
 * item (summing counter values and skipping EnchantOrbScroll), and applyToItem writes them onto an
 * item through the current ScrollCheckManager. applyToItem does not remove existing scroll lore
 * first.
 */
package net.syneren.common.customenchant.scrolls;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.customenchant.scrolls.impl.active.EnchantOrbScroll;

import org.bukkit.inventory.ItemStack;

public class TemporaryScrollStorage {

    private final Map<AbstractScroll, Long> counterScrolls = new HashMap<>();
    private final Set<AbstractScroll> scrollList = new HashSet<>();

    public void addItem(ItemStack item) {
        for(AbstractScroll scroll : Core.getEnchantHandler().getScrollHandler().getScrollsList()) {
            if(ScrollCheckManager.getInstance().isActive(scroll, item) && !(scroll instanceof EnchantOrbScroll)) {
                if(scroll.isCounterScroll()) {
                    long value = ScrollCheckManager.getInstance().getCounter(scroll, item);
                    // A value of -1 counts as 0 in the sum.
                    if(value == -1) {
                        value = 0;
                    }

                    addAbstractScroll(scroll, value);
                } else {
                    this.scrollList.add(scroll);
                }
            }
        }
    }

    private void addAbstractScroll(AbstractScroll scroll, long value) {
        Long number = counterScrolls.get(scroll);
        // Repeated items add up, e.g. counters 4 and 6 become 10.
        if(number != null) {
            value += number;
        }

        counterScrolls.put(scroll, value);
    }

    public void applyToItem(ItemStack itemStack) {
        for(Map.Entry<AbstractScroll, Long> entries : this.counterScrolls.entrySet()) {
            AbstractScroll scroll = entries.getKey();
            long value = entries.getValue();

            // Unlike ScrollStorage, nothing is removed beforehand and the return values of
            // setCounter and addScroll are ignored.
            ScrollCheckManager.getInstance().setCounter(scroll, itemStack, value);
        }

        for(AbstractScroll scroll : this.scrollList) {
            ScrollCheckManager.getInstance().addScroll(scroll, itemStack);
        }
    }

    public Map<AbstractScroll, Long> getCounterScrolls() {
        return counterScrolls;
    }

    public Set<AbstractScroll> getScrollList() {
        return scrollList;
    }
}
