/*
 * Per-zone record of whether a member has found a zone and when, read from and written to a JSON
 * object under the keys "found" and "time".
 */
package net.syneren.common.modules.modules.zone;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class ZoneData implements GsonSerializable {

	private boolean found;
	/**
	 * Boxed so that a zone not yet found can hold no time; Zone.onDiscovery fills it from
	 * Time.getEpoch.
	 */
	private Long time;

	public static ZoneData deserialize(JsonElement element) {
		// Input that is not a JSON object fails this precondition with IllegalArgumentException. A
		// missing or non-primitive key keeps its default, found false and time null, so {} yields
		// a record for a zone not yet found.
		Preconditions.checkArgument(element.isJsonObject());
		JsonObject object = element.getAsJsonObject();

		ZoneData zoneData = new ZoneData();
		JsonElement found = object.get("found");
		if (found != null && found.isJsonPrimitive()) {
			zoneData.setFound(found.getAsBoolean());
		}
		JsonElement time = object.get("time");
		if (time != null && time.isJsonPrimitive()) {
			zoneData.setTime(time.getAsLong());
		}

		return zoneData;
	}

	@Override
	@NotNull
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("found", found)
				.add("time", time)
				.build();
	}

	public boolean isFound() {
		return found;
	}

	public Long getTime() {
		return time;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
