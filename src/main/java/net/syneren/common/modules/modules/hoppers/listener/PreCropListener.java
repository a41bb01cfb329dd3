/*
 * Routes a custom crop's harvest into the chunk's custom hoppers, but only while the custom crops
 * module is loaded and enabled. The loot for the crop's current state is rebuilt as item stacks.
 * It is then passed to handleCropEvent, which turns off the crop's own drops and gives the member
 * whatever the hoppers leave.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.hoppers.HoppersModule;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;

public class PreCropListener extends CommonPreListener {

    public PreCropListener(final HoppersModule module) {
        super(module);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPreCrop(final PreCropBreakEvent e) {
        final CustomCropsModule module = Core.getModuleManager().get(CustomCropsModule.class);
        if (module == null || !module.isEnabled()) {
            return;
        }

        final List<CropLoot> cropLoots = e.getCustomCrop().getCropLoot().get(e.getCustomCrop().getCurrentState());
        final List<ItemStack> loot = new ArrayList<>();
        for (final CropLoot cropLoot : cropLoots) {
            // Loot whose id contains seed, in any case, is left out, and ids with no registered
            // loot type are ignored. Each kept entry yields one stack of 1 plus the event's extra
            // drops; for example, two extra drops give a stack of 3.
            if (cropLoot.getCropLootId().toLowerCase(Locale.ROOT).contains("seed")) {
                continue;
            }
            final CropLootType cropLootType = module.getCropLootTypes().get(cropLoot.getCropLootId());
            if (cropLootType != null) {
                loot.add(cropLootType.toItem(1 + e.getExtraDrops()));
            }
        }
        handleCropEvent(e.getCustomCrop().getLocation().toLocation(e.getMember().getWorld()), loot, e);
    }
}
