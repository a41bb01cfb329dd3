/*
 * Collects the scrolls active on items: plain scrolls go into a set and counter scrolls into a map
 * of summed values. It can write them onto another item or convert them to and from JSON shaped as
 * {"scrolls":[names],"counter":[{"scroll":name,"value":n}]}, where names are space-free.
 * EnchantOrbScroll is never collected. Writing back goes through ScrollCheckManagerLegacy,
 * removing each scroll's existing lore before adding it.
 */
package net.syneren.common.customenchant.scrolls;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.customenchant.scrolls.check.impl.ScrollCheckManagerLegacy;
import net.syneren.common.customenchant.scrolls.impl.active.EnchantOrbScroll;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ScrollStorage implements GsonSerializable {

    /**
     * Each counter scroll maps to the sum of its values across all items passed to addItem.
     */
    private final Map<AbstractScroll, Long> counterScrolls = new HashMap<>();
    private final Set<AbstractScroll> scrolls = new HashSet<>();

    public boolean isEmpty() {
        return this.scrolls.isEmpty() && this.counterScrolls.isEmpty();
    }

    @Nonnull
    public static ScrollStorage deserialize(JsonElement element) {
        // The element must be a JSON object, otherwise getAsJsonObject throws. A section that is
        // missing or not an array is skipped, and names that getByName cannot resolve are dropped.
        JsonObject object = element.getAsJsonObject();
        ScrollStorage scrollStorage = new ScrollStorage();

        JsonElement scrollsElement = object.get("scrolls");
        if(scrollsElement instanceof JsonArray) {
            for(JsonElement jsonElement : scrollsElement.getAsJsonArray()) {
                AbstractScroll scroll = Core.getEnchantHandler().getScrollHandler().getByName(jsonElement.getAsString());
                if(scroll != null) {
                    scrollStorage.getScrolls().add(scroll);
                }
            }
        }

        JsonElement counterElement = object.get("counter");
        if(counterElement instanceof JsonArray) {
            for(JsonElement jsonElement : counterElement.getAsJsonArray()) {
                // A malformed entry (not an object, missing key, non-numeric value) throws and is
                // skipped alone, so the remaining entries still load.
                try {
                    JsonObject counterObject = jsonElement.getAsJsonObject();
                    String scrollName = counterObject.get("scroll").getAsString();
                    long number = counterObject.get("value").getAsLong();

                    AbstractScroll scroll = Core.getEnchantHandler().getScrollHandler().getByName(scrollName);
                    if(scroll != null) {
                        scrollStorage.getCounterScrolls().put(scroll, number);
                    }
                } catch (Exception ignored) {}
            }
        }

        return scrollStorage;
    }

    public void addItem(ItemStack item) {
        for(AbstractScroll scroll : Core.getEnchantHandler().getScrollHandler().getScrollsList()) {
            if(ScrollCheckManager.getInstance().isActive(scroll, item) && !(scroll instanceof EnchantOrbScroll)) {
                if(scroll.isCounterScroll()) {
                    long value = ScrollCheckManager.getInstance().getCounter(scroll, item);
                    // A value of -1 is stored as 0 so it does not reduce the summed total.
                    if(value == -1) {
                        value = 0;
                    }

                    addAbstractScroll(scroll, value);
                } else {
                    this.scrolls.add(scroll);
                }
            }
        }
    }

    private void addAbstractScroll(AbstractScroll scroll, long value) {
        // Values from several items add up: a scroll seen with 5 and then 3 is stored as 8.
        Long number = counterScrolls.get(scroll);
        if(number != null) {
            value += number;
        }

        counterScrolls.put(scroll, value);
    }

    public void applyToItem(ItemStack itemStack) {
        for(Map.Entry<AbstractScroll, Long> entry : this.counterScrolls.entrySet()) {
            AbstractScroll scroll = entry.getKey();
            long value = entry.getValue();

            // The scroll's existing counter lore is removed first, so setCounter writes onto an
            // item without it.
            ScrollCheckManagerLegacy.getInstance().removeCounterLore(scroll, itemStack);
            ScrollCheckManagerLegacy.getInstance().setCounter(scroll, itemStack, value);
        }

        for(AbstractScroll scroll : this.scrolls) {
            // The same remove-then-add is done for plain scrolls.
            ScrollCheckManagerLegacy.getInstance().removeScroll(scroll, itemStack);
            ScrollCheckManagerLegacy.getInstance().addScroll(scroll, itemStack);
        }
    }

    @NotNull
    @Override
    public JsonObject serialize() {
        return JsonBuilder.object().consume((b) -> {
            // Empty sections are left out entirely, and deserialize reads a missing section as
            // empty.
            if(!this.scrolls.isEmpty()) {
                b.add("scrolls", JsonBuilder.array().addStrings(this.scrolls.stream()
                        .map(AbstractScroll::getNoSpaceName)
                        .collect(Collectors.toSet()))
                        .build());
            }

            if(!this.counterScrolls.isEmpty()) {
                JsonArray counterScrolls = new JsonArray();

                for(Map.Entry<AbstractScroll, Long> entry : this.counterScrolls.entrySet()) {
                    counterScrolls.add(JsonBuilder.object()
                            .add("scroll", entry.getKey().getNoSpaceName())
                            .add("value", entry.getValue())
                            .build());
                }

                b.add("counter", counterScrolls);
            }
        }).build();
    }

    public Map<AbstractScroll, Long> getCounterScrolls() {
        return counterScrolls;
    }

    public Set<AbstractScroll> getScrolls() {
        return scrolls;
    }
}
