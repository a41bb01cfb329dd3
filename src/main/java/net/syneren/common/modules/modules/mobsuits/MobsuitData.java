/*
 * Stores one player's progress for one suit and converts it to and from JSON. It keeps the kill
 * count, the activated and unlocked flags, and the unlock time in seconds. From that time, a
 * free-claim window of 48 hours is derived. deserialize requires an object with an id; missing
 * fields keep their defaults of 0 or false.
 */
package net.syneren.common.modules.modules.mobsuits;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.Time;

public class MobsuitData implements GsonSerializable {
	
	private int id;
	private long kills;
	
	private boolean activated;
	private boolean unlocked;
	
	private long unlockedSince;
	
	public void increaseKills(int increase) {
		this.kills += increase;
	}
	
	/**
	 * False before unlock or when the timestamp is 0. Otherwise true strictly before the end time;
	 * at exactly the end time, this and isNoLongerAvailableForFreeClaim are both false.
	 */
	public boolean isAvailableForFreeClaim() {
		if(!unlocked || unlockedSince == 0) {
			return false;
		}
		long now = Time.nowSeconds();
		return now < getEndTime();
	}
	
	public boolean isNoLongerAvailableForFreeClaim() {
		if(!unlocked || unlockedSince == 0) {
			return false;
		}
		long now = Time.nowSeconds();
		return now > getEndTime();
	}
	
	/**
	 * 48 hours is 172800 seconds, so an unlock at 1000 ends at 173800.
	 */
	public long getEndTime() {
		return unlockedSince + TimeUnit.HOURS.toSeconds(48);
	}
	
	public static MobsuitData deserialize(JsonElement element) {
		Preconditions.checkArgument(element.isJsonObject());
		JsonObject object = element.getAsJsonObject();
		
		MobsuitData data = new MobsuitData();
		
		// A missing id makes deserialize throw IllegalArgumentException, and so does a JSON value
		// that is not an object.
		Preconditions.checkArgument(object.has("id"));
		data.setId(object.get("id").getAsInt());
		
		if(object.has("kills")) data.setKills(object.get("kills").getAsInt());
		if(object.has("activated")) data.setActivated(object.get("activated").getAsBoolean());
		if(object.has("unlocked")) data.setUnlocked(object.get("unlocked").getAsBoolean());
		if(object.has("unlockedSince")) data.setUnlockedSince(object.get("unlockedSince").getAsLong());
		
		return data;
	}
	
	@Override
	public JsonElement serialize() {
		return JsonBuilder.object().add("id", id).
				add("kills", kills).
				add("activated", activated).
				add("unlocked", unlocked).
				add("unlockedSince", unlockedSince).build();
	}
	
	public int getId() {
		return this.id;
	}
	
	public long getKills() {
		return this.kills;
	}
	
	public boolean isActivated() {
		return this.activated;
	}
	
	public boolean isUnlocked() {
		return this.unlocked;
	}
	
	public long getUnlockedSince() {
		return this.unlockedSince;
	}
	
	public void setId(final int id) {
		this.id = id;
	}
	
	public void setKills(final long kills) {
		this.kills = kills;
	}
	
	public void setActivated(final boolean activated) {
		this.activated = activated;
	}
	
	public void setUnlocked(final boolean unlocked) {
		this.unlocked = unlocked;
	}
	
	public void setUnlockedSince(final long unlockedSince) {
		this.unlockedSince = unlockedSince;
	}
}
