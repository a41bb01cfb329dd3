/*
 * Immutable record of one reward granted by an automated event, kept until it is claimed or
 * expires. Lombok generates its getters, equality and toString, and it is stored as a Gson JSON
 * object.
 */
package net.syneren.common.modules.modules.events.automated;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@EqualsAndHashCode
@ToString
public class AutomatedEventUnclaimedReward implements GsonSerializable {

	private final long since;
	private final String eventKey;
	private final String display;
	private final String reward;

	@Override
	@NotNull
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("since", since)
				.add("event", eventKey)
				.add("display", display)
				.add("reward", reward)
				.build();
	}

	/**
	 * Requires a JSON object holding since, event, display and reward; the stored key is event,
	 * not eventKey.
	 */
	public static AutomatedEventUnclaimedReward deserialize(JsonElement e) {
		Preconditions.checkArgument(e.isJsonObject());
		JsonObject asJsonObject = e.getAsJsonObject();
		return new AutomatedEventUnclaimedReward(
				asJsonObject.get("since").getAsLong(),
				asJsonObject.get("event").getAsString(),
				asJsonObject.get("display").getAsString(),
				asJsonObject.get("reward").getAsString()
		);
	}

	// Rewards expire three days after they were granted
	public boolean isStillClaimable() {
		// Three days is 259,200,000 ms and the bound is inclusive, so a reward with since 1,000
		// stays claimable through time 259,201,000.
		return System.currentTimeMillis() <= since + TimeUnit.DAYS.toMillis(3);
	}

	public AutomatedEventUnclaimedReward(long since, String eventKey, String display, String reward) {
		this.since = since;
		this.eventKey = eventKey;
		this.display = display;
		this.reward = reward;
	}
}
