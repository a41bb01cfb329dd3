package net.syneren.common.queue;

import com.google.gson.JsonElement;

/**
 * Base class for queue data. The content of a queue object contains informations on
 * a certain action tied to the user (ex. balance change).
 * 
 */
public interface QueueData {

	/**
	 * Encode this queue object into a string so it can be sent or saved in the database.
	 * 
	 * @return This queue object encoded into a string
	 */
	String asEncodedString();

	/**
	 * To make distinguishing queue objects easier each object encodes its action with an identifier.
	 * 
	 * @return This queues object identifier
	 */
	String getType();

	/**
	 * Checks that content is present and passes it on to {@link #decodeContent(JsonElement)}.
	 * 
	 * @param content Content to be decoded
	 * @param type Identifier of this queue object, used in the error message
	 */
	default void preDecodeContent(JsonElement content, String type) {
		// Absent content is an error for every type, so types without content still need a
		// "content" field to decode.
		if (content == null) {
			throw new IllegalStateException("Missing content of queue data type " + type);
		}
		decodeContent(content);
	}

	/**
	 * If subclasses have content (obviously) they must decode it here.
	 * 
	 * @param content Content to be decoded
	 */
	void decodeContent(JsonElement content);
}
