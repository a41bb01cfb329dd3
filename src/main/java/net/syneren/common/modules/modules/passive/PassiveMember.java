/*
 * Adds passive-mode state to a member: the data object holds the activation timestamps, and the
 * default methods work out from it whether passive mode is on, whether it can be started again,
 * and its JSON form.
 */
package net.syneren.common.modules.modules.passive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.TimeZone;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface PassiveMember extends Member {

    PassiveMemberData getPassiveMemberData();

    void setPassiveMemberData(PassiveMemberData passiveMemberData);

    /**
     * Active while the current time is at or before activeUntil; a member with no data is never
     * passive.
     */
    default boolean isPassiveMode() {
        if (getPassiveMemberData() == null) {
            return false;
        }
        return System.currentTimeMillis() <= getPassiveMemberData().getActiveUntil();
    }

    /**
     * Allowed when there is no data or no recorded activation. Otherwise the day of year of the
     * last activation is compared with today in the default zone: an activation at 23:50 keeps
     * passive mode on until 03:50, after which the day differs and a new activation is allowed.
     */
    default boolean canActivatePassive() {
        if (getPassiveMemberData() == null) {
            return true;
        }
        if (isPassiveMode()) {
            return false;
        }
        if (getPassiveMemberData().getLastActivated() <= 0) {
            return true;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime last = LocalDateTime.ofInstant(Instant.ofEpochMilli(getPassiveMemberData().getLastActivated()), TimeZone.getDefault().toZoneId());
        return last.getDayOfYear() != now.getDayOfYear();
    }

    /**
     * Requires the data to be present.
     */
    default String serializePassiveMemberData() {
        return GsonProvider.toString(getPassiveMemberData().serialize());
    }

    /**
     * Null, empty or "null" input, and input that fails to parse, all give fresh data with both
     * times at 0; a parse failure is first passed to Core.quickSentryCapture.
     */
    default PassiveMemberData deserializePassiveMemberData(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return new PassiveMemberData();
        }
        try {
            return PassiveMemberData.deserialize(GsonProvider.readElement(s));
        } catch (Throwable t) {
            Core.quickSentryCapture(t);
        }
        return new PassiveMemberData();
    }

}
