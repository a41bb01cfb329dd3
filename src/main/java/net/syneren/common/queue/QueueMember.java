/*
 * Loads a member's pending queue rows, decodes them through the queue service, and processes them.
 * Finished rows are then marked deleted. processQueueUser only stores the decoded list, while
 * processQueueUserForced processes it at once. Entries passed to disposeQueueData collect in the
 * disposal list, and sendDisposalQueue writes them out in one batch, which processQueue does in
 * its finally block.
 */
package net.syneren.common.queue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.utils.logging.Logger;

public interface QueueMember extends GlobalMember {

	List<IncomingQueueData> getDisposalQueue();

	List<IncomingQueueData> getLoadedQueueData();

	void setLoadedQueueData(List<IncomingQueueData> queueData);

	void processQueueData(IncomingQueueData queueData);


	/**
	 * Selects only rows for this user id not yet marked deleted. The decoded entries go to
	 * setLoadedQueueData instead of being processed.
	 */
	default void processQueueUser(Connection c) throws SQLException {
		PreparedStatement queue = c.prepareStatement(QueueQuery.getSelectQueueData());
		queue.setInt(1, getUserId());
		ResultSet queues = queue.executeQuery();

		List<IncomingQueueData> json = new ArrayList<>();
		while (queues.next()) {
			json.add(new IncomingQueueData(queues.getInt("queue_id"), queues.getString("content")));
		}

		Core.getQueueService().consumeIncomingMessageAsString(json, this::setLoadedQueueData);
	}

	/**
	 * Loads and decodes the same way as processQueueUser, but passes the decoded list straight to
	 * processQueue, so processing and disposal both happen within this call.
	 */
	default void processQueueUserForced(Connection c) throws SQLException {
		PreparedStatement queue = c.prepareStatement(QueueQuery.getSelectQueueData());
		queue.setInt(1, getUserId());
		ResultSet queues = queue.executeQuery();

		List<IncomingQueueData> json = new ArrayList<>();
		while (queues.next()) {
			json.add(new IncomingQueueData(queues.getInt("queue_id"), queues.getString("content")));
		}

		Core.getQueueService().consumeIncomingMessageAsString(json, this::processQueue);
	}

	default void addQueueData(QueueData data) {
		Core.getQueueService().saveQueueData(this, data);
	}

	/**
	 * An IllegalArgumentException from processQueueData ends the loop, so later entries are not
	 * handled in this pass. The finally block still writes out every disposal collected so far.
	 */
	default void processQueue(List<IncomingQueueData> queue) {
		try {
			for (IncomingQueueData queueData : queue) {
				processQueueData(queueData);
			}
		} catch (IllegalArgumentException e) {
			Core.quickSentryCapture(e);
			e.printStackTrace();
		} finally {
			sendDisposalQueue();
		}
	}

	/**
	 * Sets deleted = 1 for each queued entry through one batched statement on a new connection.
	 * When the list is empty, no connection is opened.
	 */
	default void sendDisposalQueue() {
		if (getDisposalQueue().isEmpty()) {
			return;
		}
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			PreparedStatement statement = c.prepareStatement(QueueQuery.getDisposeQueueData());

			for (IncomingQueueData dispose : getDisposalQueue()) {
				statement.setInt(1, dispose.getQueueID());
				statement.addBatch();
			}

			statement.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
			Core.quickSentryCapture(e);
		}
	}

	/**
	 * Only records the entry in memory. Its row stays active, and selectable by
	 * getSelectQueueData, until sendDisposalQueue runs.
	 */
	default void disposeQueueData(IncomingQueueData incomingQueueData) {
		getDisposalQueue().add(incomingQueueData);

		if (QueueService.DEBUG_QUEUE) {
			Logger.debug("Added " + incomingQueueData.getQueueID() + " to queue removal for user " + getName());
		}
	}
}
