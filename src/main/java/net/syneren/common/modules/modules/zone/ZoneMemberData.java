/*
 * Keeps one player's zone state: a map from zone id to that player's per-zone record, which is
 * created on first lookup and is the only part written to or read from JSON, and the set of zones
 * the player currently stands in, which ZoneListener.updateZones edits in place on every move and
 * which the best-zone lookups scan by priority.
 */
package net.syneren.common.modules.modules.zone;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class ZoneMemberData implements GsonSerializable {

    private Map<Integer, ZoneData> zones = Maps.newHashMap();
    private Set<Zone> activeZones = new HashSet<>();

    /**
     * Never returns null: a missing record is created, stored under the zone id and returned, so a
     * first visit turns into a stored entry.
     */
    public ZoneData getZoneData(Zone zone) {
        ZoneData zoneData = zones.get(zone.getId());
        if (zoneData == null) {
            zoneData = new ZoneData();
            zones.put(zone.getId(), zoneData);
        }

        return zoneData;
    }

    /**
     * Expects a JSON array of objects like {"id": 3, "data": ...}; any other shape throws, which
     * ZoneMember.deserializeZoneMemberData catches and answers with fresh data.
     */
    public static ZoneMemberData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonArray());

        JsonArray array = element.getAsJsonArray();
        ZoneMemberData data = new ZoneMemberData();
        // Writes straight into the new instance's live map, so no setZones call is needed.
        Map<Integer, ZoneData> zones = data.getZones();
        for (JsonElement settingElement : array) {
            JsonObject settingObject = settingElement.getAsJsonObject();
            int asInt = settingObject.get("id").getAsInt();
            ZoneData value = ZoneData.deserialize(settingObject.get("data"));
            zones.put(asInt, value);
        }
        return data;
    }

    /**
     * Only the per-zone records are written; active zones are not, so they start empty after
     * loading.
     */
    @Nonnull
    @Override
    public JsonElement serialize() {
        JsonBuilder.JsonArrayBuilder settingsArray = JsonBuilder.array();
        for (Map.Entry<Integer, ZoneData> entry : zones.entrySet()) {
            JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
            Integer zone = entry.getKey();
            ZoneData zoneData = entry.getValue();
            builder.add("id", zone);
            builder.add("data", zoneData);
            settingsArray.add(builder.build());
        }
        return settingsArray.build();
    }

    /**
     * Returns the active zone with the highest priority, or null when none is active; on a tie the
     * first one met in the set's unordered iteration wins, so with priorities 1, 3, 3 either
     * priority-3 zone may come back.
     */
    public Zone getBestZone() {
        Zone best = null;
        for (Zone activeZone : activeZones) {
            if (best == null) {
                best = activeZone;
                continue;
            }

            if (activeZone.getPriority() > best.getPriority()) {
                best = activeZone;
            }
        }
        return best;
    }

    /**
     * Same as above but ignores zones whose priority is above the cap: with cap 1 and active
     * priorities 0, 1 and 5, the priority-1 zone is returned.
     */
    public Zone getBestZone(int priority) {
        Zone best = null;
        for (Zone activeZone : activeZones) {
            if (activeZone.getPriority() > priority) {
                continue;
            }

            if (best == null) {
                best = activeZone;
                continue;
            }

            if (activeZone.getPriority() > best.getPriority()) {
                best = activeZone;
            }
        }
        return best;
    }

    public void reset() {
        this.zones.clear();
        this.activeZones.clear();
    }

    public Map<Integer, ZoneData> getZones() {
        return zones;
    }

    public Set<Zone> getActiveZones() {
        return activeZones;
    }

    public void setZones(Map<Integer, ZoneData> zones) {
        this.zones = zones;
    }

    public void setActiveZones(Set<Zone> activeZones) {
        this.activeZones = activeZones;
    }
}
