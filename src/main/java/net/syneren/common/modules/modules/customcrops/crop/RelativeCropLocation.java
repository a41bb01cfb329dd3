package net.syneren.common.modules.modules.customcrops.crop;

import lombok.Data;

import net.syneren.common.modules.modules.customcrops.util.CropLocation;

/**
 * A crop block's offset from the crop's own location.
 */
@Data
public class RelativeCropLocation {

    private final int x, y, z;

    /**
     * Builds a new location, so origin is left as it was.
     */
    public CropLocation from(CropLocation origin) {
        return new CropLocation(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
    }
}
