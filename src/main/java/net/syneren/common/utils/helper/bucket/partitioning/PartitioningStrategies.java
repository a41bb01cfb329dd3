package net.syneren.common.utils.helper.bucket.partitioning;

import java.util.List;

import net.syneren.common.utils.helper.bucket.BucketPartition;

public class PartitioningStrategies {

    /**
     * The partition with the fewest elements; the first of them on a tie.
     */
    public static <E> PartitioningStrategy<E> lowestSize() {
        return (element, bucket) -> {
            List<BucketPartition<E>> partitions = bucket.getPartitions();
            int best = 0;
            // Starts at partition 0, so with no partitions it still answers 0; e.g. sizes 3, 1, 1
            // give 1.
            for (int i = 1; i < partitions.size(); i++) {
                if (partitions.get(i).size() < partitions.get(best).size()) {
                    best = i;
                }
            }
            return best;
        };
    }
}
