package net.syneren.common.utils.helper.bucket.partitioning;

import net.syneren.common.utils.helper.bucket.Bucket;

/**
 * Chooses the partition index a new element of a bucket goes into.
 */
@FunctionalInterface
public interface PartitioningStrategy<E> {

    /**
     * The bucket is passed so a strategy can look at its partitions.
     */
    int allocate(E element, Bucket<E> bucket);
}
