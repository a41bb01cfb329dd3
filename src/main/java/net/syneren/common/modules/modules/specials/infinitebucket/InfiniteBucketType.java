/*
 * Lists the infinite bucket kinds. Each has a display name, the bucket material it matches, and
 * the price charged per use: 250 for lava and 350 for water.
 */
package net.syneren.common.modules.modules.specials.infinitebucket;

import org.bukkit.Material;

public enum InfiniteBucketType {

    LAVA("&6&lInfinite Lava Bucket", Material.LAVA_BUCKET, 250.0D),

    WATER("&9&lInfinite Water Bucket", Material.WATER_BUCKET, 350.0D);

    private final String name;
    private final Material material;
    private final double costs;

    /**
     * Scans the constants for the one whose material equals bucket, and returns null when none
     * matches, such as for an empty bucket.
     */
    public static InfiniteBucketType fromBucket(Material bucket) {
        for (InfiniteBucketType value : InfiniteBucketType.values()) {
            if (value.getMaterial() == bucket) {
                return value;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Material getMaterial() {
        return material;
    }

    public double getCosts() {
        return costs;
    }

    InfiniteBucketType(String name, Material material, double costs) {
        this.name = name;
        this.material = material;
        this.costs = costs;
    }
}
