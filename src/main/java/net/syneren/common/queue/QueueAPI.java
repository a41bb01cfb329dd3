/*
 * Defines how queue data is saved for a member and how a member's queue is forced to be processed.
 * Each save overload ends in saveQueueData(GlobalMember, QueueData, Supplier), and the name-based
 * ones first resolve the member through getGlobalMember.
 */
package net.syneren.common.queue;

import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.syneren.common.member.interfaces.GlobalMember;

public interface QueueAPI {

    void forceQueueData(String playerName);

    void forceQueueData(UUID uuid);

    void forceQueueData(GlobalMember user);

    void getGlobalMember(String playerName, Consumer<GlobalMember> member);

    /**
     * A null callback means nothing is run after saving.
     */
    void saveQueueData(GlobalMember user, QueueData queueData, Supplier<Void> callback);

    default void saveQueueData(GlobalMember user, QueueData queueData) {
        saveQueueData(user, queueData, null);
    }

    /**
     * Runs only after the member is found, so nothing is saved when getGlobalMember never calls
     * back.
     */
    default void saveQueueData(String playerName, QueueData queueData, Supplier<Void> callback) {
        getGlobalMember(playerName, globalMember -> {
            saveQueueData(globalMember, queueData, callback);
        });
    }

    default void saveQueueData(String playerName, QueueData queueData) {
        saveQueueData(playerName, queueData, null);
    }
}
