/*
 * Each element is held twice: index maps it to its partition and drives size and iteration, while
 * that partition's content lets the partition be read on its own. add asks the strategy for an
 * index once, so an element stays where it was first placed even when partition sizes later drift.
 * add and remove lock the bucket; Cycle locks its own cursor.
 */
package net.syneren.common.utils.helper.bucket;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.utils.helper.bucket.partitioning.PartitioningStrategy;

/**
 * A set split into a fixed number of partitions, so work on its elements can be spread over
 * several runs: each call of asCycle().next() hands out the following partition.
 */
public class Bucket<E> extends AbstractSet<E> {

    private final List<BucketPartition<E>> partitions;
    private final PartitioningStrategy<E> strategy;
    /**
     * ConcurrentHashMap rejects null keys, so add(null) throws.
     */
    private final Map<E, BucketPartition<E>> index = new ConcurrentHashMap<>();
    private final Cycle cycle = new Cycle();

    public Bucket(int size, PartitioningStrategy<E> strategy) {
        List<BucketPartition<E>> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new BucketPartition<>());
        }
        // size must be at least one; with zero, Cycle.next() divides by zero.
        this.partitions = Collections.unmodifiableList(list);
        this.strategy = strategy;
    }

    public List<BucketPartition<E>> getPartitions() {
        return partitions;
    }

    @Override
    public synchronized boolean add(E e) {
        if (index.containsKey(e)) {
            return false;
        }
        // The strategy must return an index from 0 to size - 1, or get throws.
        BucketPartition<E> partition = partitions.get(strategy.allocate(e, this));
        partition.content.add(e);
        index.put(e, partition);
        return true;
    }

    @Override
    public synchronized boolean remove(Object o) {
        BucketPartition<E> partition = index.remove(o);
        // False when the element was not in the bucket.
        return partition != null && partition.content.remove(o);
    }

    @Override
    public Iterator<E> iterator() {
        Iterator<E> it = index.keySet().iterator();
        return new Iterator<E>() {
            private E last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                last = it.next();
                return last;
            }

            @Override
            public void remove() {
                // A second remove without another next() throws, as the Iterator contract
                // requires.
                if (last == null) {
                    throw new IllegalStateException();
                }
                // Goes through the bucket so the partition's content is updated too.
                Bucket.this.remove(last);
                last = null;
            }
        };
    }

    @Override
    public int size() {
        return index.size();
    }

    public Cycle asCycle() {
        return cycle;
    }

    /**
     * Goes round the partitions in order.
     */
    public class Cycle {

        private int cursor = -1;

        public synchronized BucketPartition<E> next() {
            // With three partitions the cursor goes 0, 1, 2, 0; starting at -1 makes the first
            // call return partition 0.
            cursor = (cursor + 1) % partitions.size();
            return partitions.get(cursor);
        }
    }
}
