package net.syneren.common.utils.helper.bucket.factory;

import net.syneren.common.utils.helper.bucket.Bucket;
import net.syneren.common.utils.helper.bucket.partitioning.PartitioningStrategy;

public class BucketFactory {

    /**
     * A bucket of the given number of partitions, each a hash set.
     */
    public static <E> Bucket<E> newHashSetBucket(int size, PartitioningStrategy<E> strategy) {
        // The strategy picks, for each new element, one of the size partitions.
        return new Bucket<>(size, strategy);
    }
}
