/*
 * Stateless helpers that roll the random parts of a crop. They pick growth times for each state,
 * turn loot ranges into concrete amounts, and list the absolute block locations a crop covers in a
 * given state.
 */
package net.syneren.common.modules.modules.customcrops.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.syneren.common.modules.modules.customcrops.crop.CropBlock;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.crop.RelativeCropLocation;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootData;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.crop.state.CropStateData;

public class CropUtil {

    /**
     * Returns cumulative times: states are visited in CropState.CACHE order, and each state maps
     * to the sum of its own time and all earlier ones. Rolls of 150 then 100 give 150 and 250.
     * States without data are left out.
     */
    public static Map<CropState, Long> getRandomStateTimes(Map<CropState, CropStateData> stateData, int decreasePercentage) {
        Map<CropState, Long> stateInfo = Maps.newHashMap();
        long stateTime = 0;
        for (CropState cropState : CropState.CACHE) {
            if (stateData.containsKey(cropState)) {
                CropStateData cropStateData = stateData.get(cropState);
                // The bound is max + 1 so the maximum can be picked. If min is greater than max,
                // ThreadLocalRandom throws.
                long randomTime = ThreadLocalRandom.current().nextLong(cropStateData.getMinTime(), cropStateData.getMaxTime() + 1);
                // Reduces the roll by the percentage with integer arithmetic. A roll of 200 at 25
                // gives 200 - 50 = 150, and a roll of 7 at 50 gives 7 - 3 = 4, because the
                // reduction is truncated.
                long time = (randomTime - (randomTime * decreasePercentage) / 100);
                stateTime += time;
                stateInfo.put(cropStateData.getState(), stateTime);
            }
        }
        return stateInfo;
    }

    public static Map<CropState, List<CropLoot>> getRandomLoot(Map<CropState, List<CropLootData>> cropLootMap) {
        Map<CropState, List<CropLoot>> lootMap = Maps.newHashMap();

        // Every state in the input gets an entry, even one whose list ends up empty.
        for (CropState cropState : cropLootMap.keySet()) {
            List<CropLoot> loot = Lists.newArrayList();
            for (CropLootData cropLootData : cropLootMap.get(cropState)) {
                int amount = ThreadLocalRandom.current().nextInt(cropLootData.getMinAmount(), cropLootData.getMaxAmount() + 1);
                // Rolls of zero are dropped, so a loot entry with a minimum of 0 sometimes yields
                // nothing.
                if (amount > 0) {
                    loot.add(new CropLoot(cropState, cropLootData.getCropLootId(), amount));
                }
            }
            lootMap.put(cropState, loot);
        }
        return lootMap;
    }

    public static List<CropLocation> getCropLocation(CustomCrop customCrop, CropState state, CustomCropType customCropType) {
        List<CropLocation> cropLocations = Lists.newArrayList();
        // With no data for the state, the result holds only the crop's own location.
        CropStateData cropStateData = customCropType.getStateData().get(state);
        if (cropStateData != null) {
            for (CropBlock cropBlock : cropStateData.getBlocks()) {
                RelativeCropLocation relativeCropLocation = cropBlock.getLocation();
                CropLocation newLocation = relativeCropLocation.from(customCrop.getLocation());
                cropLocations.add(newLocation);
            }
        }
        // The base location is always included, and it is added at most once. The duplicate check
        // relies on CropLocation.equals.
        if (!cropLocations.contains(customCrop.getLocation())) {
            cropLocations.add(customCrop.getLocation());
        }
        return cropLocations;
    }
}
