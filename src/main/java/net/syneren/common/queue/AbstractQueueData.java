/*
 * Returns the queue data's type identifier by reverse lookup in QueueDataRegistery.
 */
package net.syneren.common.queue;

public abstract class AbstractQueueData implements QueueData {
    @Override
    public String getType() {
        return QueueDataRegistery.getType(this);
    }
}
