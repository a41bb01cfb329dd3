/*
 * Read-only loot entry: a loot id with an amount range, whose constructor takes the maximum before
 * the minimum.
 */
package net.syneren.common.modules.modules.customcrops.crop.loot;

import lombok.Getter;

@Getter
public class CropLootData {

    private String cropLootId;
    private int maxAmount;
    private int minAmount;

    public CropLootData(String cropLootId, int maxAmount, int minAmount) {
        this.cropLootId = cropLootId;
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
    }
}
