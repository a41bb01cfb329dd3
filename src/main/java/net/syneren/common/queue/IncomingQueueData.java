/*
 * Holds one queue row as read from the database, with its queue_id and raw encoded content, plus
 * the decoded QueueData attached later.
 */
package net.syneren.common.queue;

public class IncomingQueueData {
    private final int queueID;
    private final String content;
    /**
     * Set by the queue service after decoding, and left null when the entry could not be turned
     * into an instance.
     */
    private QueueData queueData;

    public IncomingQueueData(int queueID, String content) {
        this.queueID = queueID;
        this.content = content;
    }

    public int getQueueID() {
        return queueID;
    }

    public String getContent() {
        return content;
    }

    public QueueData getQueueData() {
        return queueData;
    }

    public void setQueueData(QueueData queueData) {
        this.queueData = queueData;
    }
}
