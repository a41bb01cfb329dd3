/*
 * Holds the cross-server view of an island team: its UUID, its members' UUIDs and an optional home
 * location, and converts it to and from JSON. JoinTeamAction builds one on the team server,
 * serializes it under "island", and rebuilds it elsewhere with deserialize before sharing it
 * through PolarTeamManager. Equality rests on the UUID alone, so two instances with the same
 * island UUID count as the same team, whatever their members or home.
 */
package net.syneren.common.polar.team.island;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.polar.team.PolarTeam;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class PolarIslandTeam implements PolarTeam, GsonSerializable {

    private UUID uuid;
    private List<UUID> islandMembers;
    private LazyLocation islandHome;

    /**
     * Returns a Island Team object from a JSON representation.
     *
     * @param element A JsonElement that represents the Island Team.
     * @return An Island Team object, or null if the element is null or a JSON null.
     * @throws IllegalArgumentException if the element is not a JSON object.
     */
    public static PolarIslandTeam deserialize(JsonElement element) {
        // JSON null is how JoinTeamAction signals that there is no island, so it maps to null
        // rather than failing the object check.
        if (element == null || element.isJsonNull()) return null;

        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        PolarIslandTeam team = new PolarIslandTeam();
        // Each key is optional; a missing key leaves the matching field null.
        if (object.has("uuid")) {
            String uuid = object.get("uuid").getAsString();
            team.setUuid(UUID.fromString(uuid));
        }
        if (object.has("members")) {
            JsonElement members = object.get("members");
            List<UUID> islandMembers = new ArrayList<>();
            for (JsonElement member : members.getAsJsonArray()) {
                // Each array entry must be a UUID string; a malformed one makes UUID.fromString
                // throw IllegalArgumentException.
                islandMembers.add(UUID.fromString(member.getAsString()));
            }
            team.setIslandMembers(islandMembers);
        }
        if (object.has("home")) {
            team.setIslandHome(LazyLocation.deserialize(object.get("home")));
        }

        return team;
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        JsonBuilder.JsonArrayBuilder membersArray = JsonBuilder.array();
        for (UUID islandMember : islandMembers) {
            membersArray.add(JsonBuilder.primitive(islandMember));
        }
        JsonBuilder.JsonObjectBuilder add = JsonBuilder.object()
            .add("uuid", uuid)
            .add("members", membersArray.build());
        // The home is omitted when null, which matches deserialize leaving islandHome null when
        // "home" is absent.
        if (islandHome != null) add.add("home", islandHome.serialize());
        return add.build();
    }

    public void removeMember(PolarTeamMember member) {
        // The argument is a UUID, so List.remove(Object) runs: it removes the first matching entry
        // and does nothing when the UUID is absent.
        islandMembers.remove(member.getUniqueId());
    }

    public void addMember(PolarTeamMember member) {
        islandMembers.add(member.getUniqueId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolarIslandTeam that = (PolarIslandTeam) o;
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    /**
     * The stored list itself is returned, so changes made through it alter this team's members.
     */
    public List<UUID> getIslandMembers() {
        return islandMembers;
    }

    public LazyLocation getIslandHome() {
        return islandHome;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setIslandMembers(List<UUID> islandMembers) {
        this.islandMembers = islandMembers;
    }

    public void setIslandHome(LazyLocation islandHome) {
        this.islandHome = islandHome;
    }
}
