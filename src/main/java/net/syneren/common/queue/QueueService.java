/*
 * Saves encoded queue data to the database and decodes loaded rows back into QueueData instances.
 * It also asks other servers, over the messaging hook, to process a member's queue. onEnable must
 * run first, because without the hook the forceQueueData methods send nothing. A forced request
 * reaches processQueue, which opens a connection and lets the member load, decode and process its
 * rows through consumeIncomingMessageAsString.
 */
package net.syneren.common.queue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;

/**
 * A service for saving queue data for members and for decoding and processing
 * the queue data loaded from the database.
 * 
 */
public class QueueService implements QueueAPI, IncomingQueueDataConsumer {

	private QueuePolarHook polarHook;

	/**
	 * Mutable global switch that turns on debug logging for adding and disposing queue entries.
	 */
	public static boolean DEBUG_QUEUE = false;


	public QueueService() {

	}

	/**
	 * Produces {"type":..., "content":...} and leaves out "content" when it is null.
	 * consumeOneIncomingMessage reads the same two keys.
	 */
	public static String encodeMessageAsString(final AbstractQueueData packet, final JsonElement content) {
		final JsonObject json = JsonBuilder.object().add("type", packet.getType()).consume(o -> {
			if (content != null) {
				o.add("content", content);
			}
		}).build();
		return GsonProvider.toString(json);
	}

	/**
	 * The hook is created only when Core.getPolar() is non-null at this point. Otherwise polarHook
	 * stays null, and the forceQueueData methods skip sending.
	 */
	public void onEnable() {
		if (Core.getPolar() != null) {
			polarHook = new QueuePolarHook();
			polarHook.register(this);
			Logger.green("[QueueService] Hooked into Polar.");
		} else {
			Logger.red("[QueueService] Could not hook into Polar.");
		}
	}



	@Override
	public boolean consumeIncomingMessageAsString(List<IncomingQueueData> encodedStrings, Consumer<List<IncomingQueueData>> consumer) {
		List<IncomingQueueData> data = new ArrayList<>();
		for (IncomingQueueData d : encodedStrings) {
			try {
				QueueData decoded = consumeOneIncomingMessage(d);
				d.setQueueData(decoded);
				if (decoded == null) {
					continue;
				}
				data.add(d);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Core.quickSentryCapture(e);
			}
		}

		consumer.accept(data);

		return true;
	}
	
	/**
	 * A missing "type" throws IllegalStateException to the caller. An IllegalArgumentException
	 * while creating or decoding the instance is reported here and turns the result into null.
	 */
	private QueueData consumeOneIncomingMessage(IncomingQueueData d) {
		final String encodedString = d.getContent();
		Objects.requireNonNull(encodedString, "encodedString");

		final JsonObject decodedObject = GsonProvider.readObject(encodedString);
		final JsonElement typeElement = decodedObject.get("type");
		if (typeElement == null)
			throw new IllegalStateException("Incoming message has no type argument: " + encodedString);
		final String type = typeElement.getAsString();
		final JsonElement content = decodedObject.get("content");
		final QueueData decoded;
		
		QueueData q = null;
		try {
			q = QueueDataRegistery.createInstance(type);
			q.preDecodeContent(content, type);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Core.quickSentryCapture(e);
			q = null;
		}
		decoded = q;
		return decoded;
	}

	/**
	 * Resolves the player, then sends a message targeting that player's name. The hook's listener
	 * processes the queue only if that member is online on the receiving side.
	 */
	@Override
	public void forceQueueData(String playerName) {
		Members.getOfflinePlayer(playerName, globalMember -> {
			QueueMessage queueMessage = new QueueMessage();
			queueMessage.setTarget(globalMember.getName());
			if (polarHook != null) {
				getPolarHook().send(queueMessage);
			}
		});
	}

	@Override
	public void forceQueueData(UUID uuid) {
		Members.getOfflinePlayer(uuid, globalMember -> {
			QueueMessage queueMessage = new QueueMessage();
			queueMessage.setTarget(globalMember.getName());
			if (polarHook != null) {
				getPolarHook().send(queueMessage);
			}
		});
	}

	/**
	 * Delegates by UUID, so the player is resolved again through Members.getOfflinePlayer.
	 */
	@Override
	public void forceQueueData(GlobalMember user) {
		forceQueueData(user.getUuid());
	}

	@Override
	public void getGlobalMember(String playerName, Consumer<GlobalMember> consumer) {
		Members.getOfflinePlayer(playerName, globalMember -> {
			if (globalMember == null) {
				return;
			}

			consumer.accept(globalMember);
		});
	}

	@Override
	public void saveQueueData(GlobalMember user, QueueData queueData, Supplier<Void> callback) {
		if (DEBUG_QUEUE) {
			Logger.debug("Adding queue " + queueData.getType() + " to user " + user.getName());
		}

		saveQueueData(user.getUserId(), queueData, callback);
	}
	
	/**
	 * Runs on an async task and encodes once, so the queue row and the log row get the same
	 * string. The callback runs on that task only after the queue insert succeeds. The log insert
	 * uses its own connection and still runs if the first insert failed.
	 */
	private void saveQueueData(int userId, QueueData queueData, Supplier<Void> callback) {
		Core.getScheduler().runTaskAsynchronously(() -> {
			final String asEncodedString = queueData.asEncodedString();
			try (Connection c = Core.getDatabaseHandler().getConnection()) {
				PreparedStatement statement = c.prepareStatement(QueueQuery.getInsertQueueData());
				statement.setInt(1, userId);
				statement.setString(2, asEncodedString);
				statement.executeUpdate();

				if (callback != null) {
					callback.get();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				Core.quickSentryCapture(e);
			}
			
			try (Connection c = Core.getDatabaseHandler().getConnection()) {
				PreparedStatement statement = c.prepareStatement(QueueQuery.getInsertQueueLogData());
				statement.setInt(1, userId);
				statement.setString(2, asEncodedString);
				statement.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
				Core.quickSentryCapture(e);
			}
		});
	}

	/**
	 * Runs synchronously on the caller's thread and closes the connection once the member's forced
	 * processing returns. An SQLException is printed and reported instead of being thrown.
	 */
	public void processQueue(QueueMember user) {
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			user.processQueueUserForced(c);
		} catch (SQLException e) {
			e.printStackTrace();
			Core.quickSentryCapture(e);
		}
	}

	public QueuePolarHook getPolarHook() {
		return polarHook;
	}
}
