/*
 * Gives any member a count of keys per crate id, held in a VirtualCrateMemberData, along with JSON
 * conversion for storage. The key getter and setter create empty data first when none is set, so
 * callers never need to set it up beforehand. Adding and taking both go through getCurrentKeys and
 * setCurrentKeys, so an implementer that overrides the setter changes every write.
 */
package net.syneren.common.modules.modules.virtualcrate;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface VirtualCrateMember extends Member {

    VirtualCrateMemberData getVirtualCrateMemberData();

    void setVirtualCrateMemberData(VirtualCrateMemberData virtualCrateMemberData);

    /**
     * Turns the data into a JSON string for storage.
     */
    default String serializeVirtualCrateMemberData() {
        // Unlike the key methods, this does not create data first, so data must already be set.
        return GsonProvider.toString(getVirtualCrateMemberData().serialize());
    }

    /**
     * Null input, empty input, the literal text null and any parse failure all yield empty data
     * rather than an error, so a bad stored value resets the member's keys.
     */
    default VirtualCrateMemberData deserializeVirtualCrateMemberData(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return new VirtualCrateMemberData();
        }
        try {
            return VirtualCrateMemberData.deserialize(GsonProvider.readElement(s));
        } catch (Exception e) {
            return new VirtualCrateMemberData();
        }
    }

    default long getCurrentKeys(String id) {
        if(getVirtualCrateMemberData() == null) {
            setVirtualCrateMemberData(new VirtualCrateMemberData());
        }
        // An id that was never set reads as 0.
        return getVirtualCrateMemberData().getKeys().getOrDefault(id, 0L);
    }

    default void setCurrentKeys(String id, long amount) {
        if(getVirtualCrateMemberData() == null) {
            setVirtualCrateMemberData(new VirtualCrateMemberData());
        }
        getVirtualCrateMemberData().getKeys().put(id, amount);
    }

    default void addKeys(String id, long amount) {
        setCurrentKeys(id, getCurrentKeys(id) + amount);
    }

    default void takeKeys(String id, long amount) {
        long current = getCurrentKeys(id);
        // Clamps at zero: with 3 keys, taking 5 leaves 0 rather than -2.
        if(current - amount < 0) {
            setCurrentKeys(id, 0);
        } else {
            setCurrentKeys(id, current - amount);
        }
    }

    default void addKeys(String id, int amount) {
        addKeys(id, (long) amount);
    }

    default void takeKeys(String id, int amount) {
        takeKeys(id, (long) amount);
    }
}
