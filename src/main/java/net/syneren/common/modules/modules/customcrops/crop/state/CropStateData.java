/*
 * Settings for one growth stage: time bounds, the blocks shown and the stage; the constructor
 * takes maximum before minimum, and the empty one leaves every field zero or null.
 */
package net.syneren.common.modules.modules.customcrops.crop.state;

import java.util.List;

import lombok.Getter;

import net.syneren.common.modules.modules.customcrops.crop.CropBlock;

@Getter
public class CropStateData {

    private long maxTime;
    private long minTime;
    private List<CropBlock> blocks;
    private CropState state;

    public CropStateData(long maxTime, long minTime, List<CropBlock> blocks, CropState state) {
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.blocks = blocks;
        this.state = state;
    }

    public CropStateData() {

    }
}
