/*
 * Mutable loot entry tied to one growth stage: the stage, a loot id and a fixed amount, all
 * changeable through Lombok setters.
 */
package net.syneren.common.modules.modules.customcrops.crop.loot;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.customcrops.crop.state.CropState;

@Getter
@Setter
public class CropLoot {

    private CropState state;
    private String cropLootId;
    private int amount;

    public CropLoot(CropState state, String cropLootId, int amount) {
        this.state = state;
        this.cropLootId = cropLootId;
        this.amount = amount;
    }
}
