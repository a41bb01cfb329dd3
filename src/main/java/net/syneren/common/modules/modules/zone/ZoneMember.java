package net.syneren.common.modules.modules.zone;

import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface ZoneMember extends Member {

    ZoneMemberData getZoneMemberData();

    void setZoneMemberData(ZoneMemberData data);

    default Set<Zone> getActiveZones() {
        return getZoneMemberData().getActiveZones();
    }

    default Zone getBestZone() {
        return getZoneMemberData().getBestZone();
    }

    default Zone getBestZone(int priority) {
        return getZoneMemberData().getBestZone(priority);
    }

    /**
     * Turns the data into a JSON string.
     */
    default String serializeZoneMemberData() {
        return GsonProvider.toString(getZoneMemberData().serialize());
    }

    /**
     * Parses JSON; empty, null or the literal "null" give fresh data, and
     * any parse failure is reported and also gives fresh data.
     */
    default ZoneMemberData deserializeZoneMemberData(String json) {
        if (json == null || json.isEmpty() || json.equals("null")) {
            return new ZoneMemberData();
        }

        try {
            return ZoneMemberData.deserialize(GsonProvider.readElement(json));
        } catch (Throwable t) {
            Core.quickSentryCapture(t);
        }

        return new ZoneMemberData();
    }
}
