package net.syneren.common.utils.helper.bucket;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One part of a Bucket. It can be read while the bucket changes; elements are added and removed
 * through the bucket.
 */
public class BucketPartition<E> extends AbstractSet<E> {

    /**
     * Package-private so the bucket can change it; a concurrent set lets readers iterate while it
     * changes without an exception.
     */
    final Set<E> content = ConcurrentHashMap.newKeySet();

    @Override
    public Iterator<E> iterator() {
        // The wrapper has no remove of its own, so removing through this view throws.
        Iterator<E> it = content.iterator();
        return new Iterator<E>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                return it.next();
            }
        };
    }

    @Override
    public int size() {
        return content.size();
    }
}
