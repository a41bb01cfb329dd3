/*
 * A member setting with id 11 and internal name genbucket_cost, shown with a lava bucket icon and
 * two colour-coded description lines. GenBucketsModule creates and registers one instance when it
 * is enabled and returns it from getSetting.
 */
package net.syneren.common.modules.modules.genbuckets;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class GenBucketPlaceCostSetting extends Setting {

    @Override
    public Integer getId() {
        return 11;
    }

    @Override
    public String getInternalName() {
        return "genbucket_cost";
    }

    @Override
    public String getName() {
        return "GenBucket Cost";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
            "&7When enabled it will display,",
            "&7the cost of dynamic genbuckets",
        };
    }

    @Override
    public Material getMaterial() {
        return Material.LAVA_BUCKET;
    }
}
