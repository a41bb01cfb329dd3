/*
 * Holds a player's name and UUID plus an optional numeric user id, and converts it to and from
 * JSON. The user id is written as user_id only when it differs from -1, and deserialize sets it
 * only when that key is present, so a missing id survives a round trip as -1.
 */
package net.syneren.common.utils;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class DataUser implements GsonSerializable {

	private final String username;
	private final UUID   uuid;
	// -1 means no user id is known
	private       int userId = -1;

	public DataUser(String username, UUID uuid) {
		this.username = username;
		this.uuid = uuid;
	}

	/**
	 * Throws IllegalArgumentException unless username and uuid are present.
	 */
	public static DataUser deserialize(final JsonElement element) {
		Preconditions.checkArgument(element.isJsonObject());
		final JsonObject object = element.getAsJsonObject();
		Preconditions.checkArgument(object.has("username"));
		Preconditions.checkArgument(object.has("uuid"));
		final String username = object.get("username").getAsString();
		final UUID uuid = UUID.fromString(object.get("uuid").getAsString());
		final DataUser dataUser = new DataUser(username, uuid);
		if (object.has("user_id")) {
			dataUser.setUserId(object.get("user_id").getAsInt());
		}
		return dataUser;
	}

	/**
	 * Only a GlobalMember supplies a user id; any other Member keeps -1.
	 */
	public static DataUser of(final Member member) {
		final DataUser user = new DataUser(member.getName(), member.getUniqueId());
		if (member instanceof GlobalMember) {
			user.setUserId(((GlobalMember) member).getUserId());
		}
		return user;
	}

	public boolean hasUserId() {
		return userId != -1;
	}

	@Nonnull
	@Override
	public JsonObject serialize() {
		return JsonBuilder.object()
				.add("username", username)
				.add("uuid", uuid)
				.consume(b -> {
					if (hasUserId()) b.add("user_id", userId);
				})
				.build();
	}

	public String getUsername() {
		return this.username;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
