/*
 * Links the pets module to Polar messaging over the pets Redis channel. register subscribes to the
 * channel, registers four pet action types and reads the gamemode from config. It then takes one
 * of two roles. A slave server passes incoming data responses to the matching action's
 * handleResponse. A master server passes incoming data requests to handleRequest and skips ids it
 * has already handled. Both roles drop a message that names a different gamemode.
 */
package net.syneren.common.modules.modules.pets;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.polar.PolarServerManager;
import net.syneren.common.polar.pets.PetDepositAction;
import net.syneren.common.polar.pets.PetEarnExpAction;
import net.syneren.common.polar.pets.PetRequestAction;
import net.syneren.common.polar.pets.PetWithdrawAction;
import net.syneren.common.polar.pets.PolarPetAction;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.api.APIConnection;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

public class PolarPetManager extends PolarServerManager<PolarPetAction> {

	/**
	 * Global switch for the debug logging in both listeners.
	 */
	public static boolean DEBUG = false;

	private final PetsModule module;
	/**
	 * Set in register from polar.gamemode, with Survival as the default; null before register
	 * runs.
	 */
	private String gamemode;

	@Override
	public void register() {
		PolarAPI.getInstance().registerRedisChannels(PolarPetAction.PETS_CHANNEL);

		APIConnection instance = PolarAPI.getInstance();

		instance.registerRedisChannels(PolarPetAction.PETS_CHANNEL);

		// Stores this manager in a static field of PolarPetAction before the action types are
		// registered.
		PolarPetAction.setPolarPetManager(this);

		registerAction(PetRequestAction.class);
		registerAction(PetDepositAction.class);
		registerAction(PetWithdrawAction.class);
		registerAction(PetEarnExpAction.class);

		gamemode = getModule().getConfig().getString("polar.gamemode", "Survival");

		// The slave or master role is chosen once, here; each action gets the matching enable hook
		// before the listener is added.
		if (module.getSettings().isSlaveServer()) {
			for (PolarPetAction value : getActions().values()) {
				value.onSlaveServerEnable();
			}

			instance.addIncomingListener(MessageUserDataResponse.class, new IncomingListener<MessageUserDataResponse>(PolarPetAction.PETS_CHANNEL) {
				@Override
				protected IncomingListenerResult onReceive(MessageUserDataResponse message) {
					JsonObject jsonObject = message.getData().getAsJsonObject();
					String type = jsonObject.get("type").getAsString();

					if (DEBUG) {
						Logger.debug("We got a pet message: " + type);
					}

					// Types with no registered action are ignored, and the gamemode check runs
					// only for known types.
					PolarPetAction polarPetAction = getActions().get(type);
					if (polarPetAction != null) {
						if (jsonObject.has("gamemode")) {

							if (DEBUG) {
								Logger.debug("Message is for gamemode: " + jsonObject.get("gamemode").getAsString());
							}

							// Case-insensitive: with gamemode Survival, a message for survival is
							// handled and one for Skyblock is dropped; a message with no gamemode
							// field is handled on any server.
							if (!jsonObject.get("gamemode").getAsString().equalsIgnoreCase(gamemode)) {
								return IncomingListenerResult.RETURN;
							}
						}

						polarPetAction.handleResponse(message, jsonObject);
					}

					return IncomingListenerResult.RETURN;
				}
			});
		} else {
			for (PolarPetAction value : getActions().values()) {
				value.onMasterServerEnable();
			}

			instance.addIncomingListener(MessageUserDataRequest.class, new IncomingListener<MessageUserDataRequest>(PolarPetAction.PETS_CHANNEL) {
				@Override
				protected IncomingListenerResult onReceive(MessageUserDataRequest message) {
					JsonObject jsonObject = message.getData().getAsJsonObject();
					String type = jsonObject.get("type").getAsString();
					// Without an id, a random UUID is used that never matches a stored one, so
					// such a message is never treated as a repeat.
					UUID uuid = jsonObject.has("id") ? UUID.fromString(jsonObject.get("id").getAsString()) : UUID.randomUUID();
					if (getHandledMessages().contains(uuid)) {
						return IncomingListenerResult.RETURN;
					}

					if (DEBUG) {
						Logger.debug("We got a pet message: " + type);
					}

					if (jsonObject.has("gamemode")) {

						if (DEBUG) {
							Logger.debug("Message is for gamemode: " + jsonObject.get("gamemode").getAsString());
						}

						if (!jsonObject.get("gamemode").getAsString().equalsIgnoreCase(gamemode)) {
							return IncomingListenerResult.RETURN;
						}
					}

					// The id is recorded only after the gamemode check passes and an action
					// exists, so a dropped or unknown message is not marked as handled.
					PolarPetAction polarPetAction = getActions().get(type);
					if (polarPetAction != null) {
						getHandledMessages().add(uuid);

						if (DEBUG) {
							Logger.debug("Handling action: " + jsonObject);
						}

						polarPetAction.handleRequest(message, jsonObject);
					}

					return IncomingListenerResult.RETURN;
				}
			});
		}
	}

	public PetsModule getModule() {
		return module;
	}

	public String getGamemode() {
		return gamemode;
	}

	public PolarPetManager(PetsModule module) {
		this.module = module;
	}
}
