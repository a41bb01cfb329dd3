/*
 * Holds one member's automated-event state and converts it to and from the JSON stored in the
 * events_data column. Both serialize and deserialize drop rewards whose three-day window has
 * passed, so expired rewards vanish on the next load or save. getLevelData creates an empty
 * LevelData on demand, so callers and serialize get a non-null value even after a reset clears it.
 * load and getData connect the class to a CommonDataMember, which holds the live instance.
 */
package net.syneren.common.modules.modules.events.automated;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutomatedEventMemberData extends MemberData {

	private long activeSince;
	private long completedSince;
	private UUID activeEventId;
	private boolean completed;
	/**
	 * The getter returns this same list, so addWonRewards appends to it directly.
	 */
	private List<AutomatedEventUnclaimedReward> unclaimedRewards = new ArrayList<>();
	/**
	 * Neither written by serialize nor read by deserialize, so it exists only in memory.
	 */
	private AutomatedEventLevelEntity entity;
	@Nullable
	private LevelData levelData;

	public LevelData getLevelData() {
		if (levelData == null) levelData = new LevelData();
		return levelData;
	}

	@Override
	public String getColumn() {
		return "events_data";
	}

	@Override
	public AutomatedEventMemberData deserialize(JsonElement element) {
		JsonObject asJsonObject = element.getAsJsonObject();
		AutomatedEventMemberData automatedEventMemberData = new AutomatedEventMemberData();
		automatedEventMemberData.setActiveSince(asJsonObject.get("activeSince").getAsLong());
		automatedEventMemberData.setCompletedSince(asJsonObject.get("completedSince").getAsLong());
		if (asJsonObject.get("activeEventId") instanceof JsonPrimitive) {
			automatedEventMemberData.setActiveEventId(UUID.fromString(asJsonObject.get("activeEventId").getAsString()));
		}
		if (asJsonObject.get("completed") instanceof JsonPrimitive) {
			automatedEventMemberData.setCompleted(asJsonObject.get("completed").getAsBoolean());
		}
		if (asJsonObject.has("levelData")) {
			automatedEventMemberData.setLevelData(LevelData.deserialize(asJsonObject.get("levelData")));
		}
		// Expired rewards are filtered here, so a reward granted four days before loading is
		// discarded.
		if (asJsonObject.has("rewards")) {
			for (JsonElement rewards : asJsonObject.get("rewards").getAsJsonArray()) {
				 AutomatedEventUnclaimedReward reward = AutomatedEventUnclaimedReward.deserialize(rewards);
				 if (reward.isStillClaimable()) {
					 automatedEventMemberData.getUnclaimedRewards().add(reward);
				 }
			}
		}
		return automatedEventMemberData;
	}

	@Override
	public void load(CommonDataMember member, @Nullable String data) {
		// Deserializes the stored column string and installs the result on the member itself
		// rather than on this object.
		member.setAutomatedEventMemberData(member.deserializeMemberData(data, AutomatedEventMemberData.class, new AutomatedEventMemberData()));
	}

	@Override
	public AutomatedEventMemberData getData(CommonDataMember member) {
		return member.getAutomatedEventMemberData();
	}

	@Override
	@NotNull
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("activeSince", activeSince)
				.add("completedSince", completedSince)
				.add("completed", completed)
				.add("levelData", getLevelData().serialize())
				.add("activeEventId", activeEventId != null ? activeEventId.toString() : null)
				.consume(b -> {
					JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
					for (AutomatedEventUnclaimedReward unclaimedReward : getUnclaimedRewards()) {
						// Expired rewards are skipped, so saving prunes them from storage even
						// though the in-memory list still holds them.
						if (unclaimedReward.isStillClaimable()) array.add(unclaimedReward.serialize());
					}
					b.add("rewards", array.build());
				})
				.build();
	}

	/**
	 * Checks completion against a given event and clears a stale flag as a side effect. Example:
	 * completed is true for event A; when asked about event B, the flag is set to false and false
	 * is returned, so later calls for A also return false. With no active event id it returns
	 * false without touching the flag.
	 */
	public boolean isCompleted(ActiveAutomatedEvent e) {
		if(this.getActiveEventId() == null) return false;
		if(this.completed) {
			if (this.getActiveEventId().equals(e.getUuid())) return true;
			this.setCompleted(false);
		}
		return completed;
	}

	public long getActiveSince() {
		return activeSince;
	}

	public long getCompletedSince() {
		return completedSince;
	}

	public UUID getActiveEventId() {
		return activeEventId;
	}

	public boolean isCompleted() {
		return completed;
	}

	public List<AutomatedEventUnclaimedReward> getUnclaimedRewards() {
		return unclaimedRewards;
	}

	public AutomatedEventLevelEntity getEntity() {
		return entity;
	}

	public void setActiveSince(long activeSince) {
		this.activeSince = activeSince;
	}

	public void setCompletedSince(long completedSince) {
		this.completedSince = completedSince;
	}

	public void setActiveEventId(UUID activeEventId) {
		this.activeEventId = activeEventId;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setUnclaimedRewards(List<AutomatedEventUnclaimedReward> unclaimedRewards) {
		this.unclaimedRewards = unclaimedRewards;
	}

	public void setEntity(AutomatedEventLevelEntity entity) {
		this.entity = entity;
	}

	public void setLevelData(@Nullable LevelData levelData) {
		this.levelData = levelData;
	}
}
