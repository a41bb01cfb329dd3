/*
 * Filters the items about to spawn through the hopper module's item skip hook and hands the event
 * location, the kept items and the event itself to the parent listener's handleEvent.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.soltaro.events.PreItemsSpawnEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class PreItemsSpawnListener extends CommonPreListener {

    public PreItemsSpawnListener(HoppersModule module) {
        super(module);
    }

    @EventHandler
    public void onPreItemsSpawnEvent(PreItemsSpawnEvent e) {
        List<ItemStack> items = new ArrayList<>();
        // With no skip hook set, every spawned item is kept; otherwise an item is kept only when
        // skipItem returns false for it.
        if (getModule().getItemSkipHook() == null) {
            items.addAll(e.getItems());
        } else {
            for (ItemStack item : e.getItems()) {
                if (!getModule().getItemSkipHook().skipItem(item)) {
                    items.add(item);
                }
            }
        }
        handleEvent(e.getLocation(), items, e);
    }

    @EventHandler
    public void onPreCropBreak(PreCropBreakEvent e) {

    }

}
