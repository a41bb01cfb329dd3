/*
 * Builds the SQL for the queue tables. Each table name is prefixed with the lowercased server
 * name, so a server named Lobby uses lobby_queue_data. Disposing an entry sets deleted = 1 and
 * keeps the row, and selection skips such rows.
 */
package net.syneren.common.queue;

import net.syneren.common.Core;

public class QueueQuery {


	public static String getSelectQueueData() {
		return "SELECT queue_id, content FROM " + tble("queue_data") + " WHERE user_id = ? AND deleted = 0";
	}

	public static String getInsertQueueData() {
		return "INSERT INTO " + tble("queue_data") + " (user_id, content) VALUES (?,?)";
	}

	public static String getDisposeQueueData() {
		return "UPDATE " + tble("queue_data") + " SET deleted = 1 WHERE queue_id = ?";
	}

	public static String getInsertQueueLogData() {
		return "INSERT INTO " + tble("queue_data_logs") + " (user_id, content) VALUES (?,?)";
	}

	private static String tble(String tableName) {
		return Core.getInstance().getServerName().toLowerCase() + "_" + tableName;
	}

}
