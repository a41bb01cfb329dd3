/*
 * Gives any member a claim-block view backed by a GriefPreventionMemberData object that the
 * implementing class stores and exposes through the getter and setter. Every default method reads
 * or writes through that object, so it must be set before any of them is called. Totals are worked
 * out on demand, not stored, and the data moves to and from storage as a JSON string.
 */
package net.syneren.common.modules.modules.griefprevention;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface GriefPreventionMember extends Member {

    GriefPreventionMemberData getGriefPreventionMemberData();

    void setGriefPreventionMemberData(GriefPreventionMemberData data);

    default int getAccruedClaimBlocks() {
        return getGriefPreventionMemberData().getAccruedClaimBlocks();
    }

    default void setAccruedClaimBlocks(int accruedClaimBlocks) {
        getGriefPreventionMemberData().setAccruedClaimBlocks(accruedClaimBlocks);
    }

    default int getBonusClaimBlocks() {
        return getGriefPreventionMemberData().getBonusClaimBlocks();
    }

    default void setBonusClaimBlocks(int bonusClaimBlocks) {
        getGriefPreventionMemberData().setBonusClaimBlocks(bonusClaimBlocks);
    }

    default int getTotalInUseClaimBlocks() {
        return getGriefPreventionMemberData().getTotalInUseClaimBlocks();
    }

    default Integer getClaimBlocksInUse(Integer identifier) {
        return getGriefPreventionMemberData().getClaimBlocksInUse(identifier);
    }

    default void setClaimBlocksInUse(Integer identifier, Integer inUse) {
        getGriefPreventionMemberData().setClaimBlocksInUse(identifier, inUse);
    }

    /**
     * Accrued plus bonus, e.g. 100 accrued and 20 bonus give 120.
     */
    default int getTotalClaimBlocks() {
        return getAccruedClaimBlocks() + getBonusClaimBlocks();
    }

    /**
     * Can go negative when in-use blocks exceed the total; with 120 total and in-use entries of 50
     * and 30, the result is 40.
     */
    default int getRemainingClaimBlocks() {
        return getTotalClaimBlocks() - getTotalInUseClaimBlocks();
    }

    /**
     * Turns the data into a JSON string (the write direction).
     */
    default String serializeGriefPreventionMemberData() {
        return GsonProvider.toString(getGriefPreventionMemberData().serialize());
    }

    /**
     * Parses a stored string back into data. Null, empty or the literal "null"
     * (what a null JSON element prints as) gives fresh zeroed data.
     */
    default GriefPreventionMemberData deserializeGriefPreventionMemberData(String serialized) {
        if (serialized == null || serialized.isEmpty() || serialized.equals("null")) {
            return new GriefPreventionMemberData();
        }
        // Any failure, such as a malformed string or a missing required field, is passed to
        // Core.quickSentryCapture and falls through to fresh data, so loading never throws.
        try {
            return GriefPreventionMemberData.deserialize(GsonProvider.readElement(serialized));
        } catch (Throwable throwable) {
            Core.quickSentryCapture(throwable);
        }
        return new GriefPreventionMemberData();
    }

}
