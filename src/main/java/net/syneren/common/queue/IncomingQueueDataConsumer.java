package net.syneren.common.queue;

import java.util.List;
import java.util.function.Consumer;

/**
 * Turns raw queue rows into decoded entries and hands the decoded ones on in a single batch.
 */
public interface IncomingQueueDataConsumer {

	/**
	 * A method for decoding incoming encoded queue entries and passing the successfully
	 * decoded ones to the given consumer.
	 * 
	 * @param encodedStrings The queue entries holding their content as encoded strings
	 * @param consumer Receives the decoded queue entries
	 */
	boolean consumeIncomingMessageAsString(List<IncomingQueueData> encodedStrings,
	                                         Consumer<List<IncomingQueueData>> consumer);

}
