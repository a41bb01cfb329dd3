/*
 * Connects the queue service to the sync messaging channel from Core.getPolar(). send publishes a
 * QueueMessage on the "QUEUE" channel. The listener set up by register reads each message and has
 * the service process the named member's queue.
 */
package net.syneren.common.queue;

import net.syneren.common.Core;
import net.syneren.common.member.Members;

public class QueuePolarHook {

    public static final String QUEUE = "QUEUE";

    public void register(QueueService service) {

        Core.getPolar().registerSyncListener(QUEUE, message -> {
            QueueMessage queueMessage = QueueMessage.deserialize(message.getData());

            String target = queueMessage.getTarget();
            if (target == null) {
                return;
            }

            // The target "all", in any letter case, processes every loaded QueueMember. Any other
            // value is looked up as one member, and offline or unknown members are ignored.
            if (target.equalsIgnoreCase("all")) {
                for (QueueMember user : Members.getMemberList(QueueMember.class)) {
                    service.processQueue(user);
                }
            } else {
                QueueMember user = Members.getMember(target, QueueMember.class);
                if (user == null || !user.isOnline()) return;
                service.processQueue(user);
            }
        });
    }

    public void send(QueueMessage queueMessage) {
        Core.getPolar().sendSyncMessage(QUEUE, queueMessage.serialize());
    }
}
