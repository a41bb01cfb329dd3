/*
 * Stops flowing liquid from spreading into blocks whose material is on a configured list, which
 * holds only the lever by default. onEnable turns the configured names into Materials through
 * ItemAPI, logging and skipping unknown names. onWaterMove then cancels any BlockFromToEvent whose
 * target block has a listed type.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syneren.common.modules.modules.patches.PatchList;
import net.syneren.common.utils.plugin.ItemAPI;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockFromToEvent;

public class AntiWaterRedstone extends PatchList {

    /**
     * Built in onEnable; onWaterMove assumes it is already non-null.
     */
    private List<Material> blockedItems;

    public AntiWaterRedstone() {
        super("AntiWaterRedstone");
        setDefaultList(
                Collections.singletonList(Material.LEVER.name())
        );
    }

    @EventHandler
    public void onWaterMove(BlockFromToEvent event) {
        // Only the destination block is checked; the flowing source block is not inspected.
        if (blockedItems.contains(event.getToBlock().getType())) {
            event.setCancelled(true);
        }
    }

    @Override
    public void onEnable() {
        blockedItems = new ArrayList<>();

        for (String itemsFromConfig : getList()) {
            Material item = ItemAPI.getMaterial(itemsFromConfig);

            if (item == null) {
                log("Could not find AntiWaterRedstone item " + itemsFromConfig);
                continue;
            }

            blockedItems.add(item);
        }
    }

    public List<Material> getBlockedItems() {
        return blockedItems;
    }

}
