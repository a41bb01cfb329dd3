package net.syneren.common.polar.team.island;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.polar.team.PolarMember;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

/**
 * A member's UUID and numeric chat channel id, copied between servers as JSON.
 */
public class PolarIslandMember implements PolarMember, GsonSerializable {
    private UUID uuid;
    private int chatChannel;

    /**
     * Deserializes a PolarIslandMember object from a JSON element representation.
     *
     * @param element The JSON element containing the serialized representation of the PolarIslandMember.
     * @return The deserialized PolarIslandMember object.
     * @throws IllegalArgumentException If the provided JSON element is not a JSON object.
     */
    public static PolarIslandMember deserialize(JsonElement element) {
        // Unlike PolarIslandTeam, a null element is not accepted: calling on null throws
        // NullPointerException, and a JSON null fails the check.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        PolarIslandMember member = new PolarIslandMember();

        // Deserialize Member properties
        if (object.has("uuid"))
            member.setUuid(UUID.fromString(object.get("uuid").getAsString()));

        if (object.has("chatChannel"))
            member.setChatChannel(object.get("chatChannel").getAsInt());

        return member;
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        return JsonBuilder.object()
            .add("uuid", uuid)
            .add("chatChannel", chatChannel)
            .build();
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Returns the id of the member's chat channel.
     *
     * @return The chat channel as an integer value.
     */
    public int getChatChannel() {
        return chatChannel;
    }


    /**
     * Sets the UUID of the PolarIslandMember.
     *
     * @param uuid The UUID to set for the PolarIslandMember.
     */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets the chat channel for the PolarIslandMember.
     *
     * @param chatChannel The chat channel to set for the PolarIslandMember.
     */
    public void setChatChannel(int chatChannel) {
        this.chatChannel = chatChannel;
    }
}
