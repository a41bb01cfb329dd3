/*
 * Gives members fairy state through one FairyMemberData object that the implementing class
 * supplies. The default methods read and change the active fairy and the unlocked set in that
 * object, and convert it to and from a JSON string for storage.
 */
package net.syneren.common.modules.modules.fairies;

import java.util.Set;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface FairyMember extends Member {

    FairyMemberData getFairyMemberData();

    void setFairyMemberData(FairyMemberData data);

    default Fairy getActiveFairy() {
        return getFairyMemberData().getActiveFairy();
    }

    default void setActiveFairy(Fairy fairy) {
        getFairyMemberData().setActiveFairy(fairy);
    }

    default Set<Fairy> getUnlockedFairies() {
        return getFairyMemberData().getUnlockedFairies();
    }

    default void setUnlockedFairies(Set<Fairy> unlockedFairies) {
        getFairyMemberData().setUnlockedFairies(unlockedFairies);
    }

    default boolean hasFairy(Fairy fairy) {
        return getUnlockedFairies().contains(fairy);
    }

    /**
     * Adds to the set, so unlocking a fairy that is already owned changes nothing.
     */
    default void unlockedFairy(Fairy fairy) {
        getUnlockedFairies().add(fairy);
    }

    /**
     * Removing the active fairy also clears it, so a member never keeps an active fairy that is no
     * longer unlocked.
     */
    default void removeFairy(Fairy fairy) {
        getUnlockedFairies().remove(fairy);
        if(getActiveFairy() != null && getActiveFairy().equals(fairy)) setActiveFairy(null);
    }

    /**
     * Turns the data into a JSON string for storage.
     * deserializeFairyMemberData does the reverse.
     */
    default String serializeFairyMemberData() {
        return GsonProvider.toString(getFairyMemberData().serialize());
    }

    /**
     * Null, empty or the literal "null" give fresh data with no active fairy and an empty unlocked
     * set instead of failing.
     */
    default FairyMemberData deserializeFairyMemberData(String s) {
        if(s == null || s.isEmpty() || s.equals("null")) {
            return new FairyMemberData();
        }
        return FairyMemberData.deserialize(GsonProvider.readElement(s));
    }
}
