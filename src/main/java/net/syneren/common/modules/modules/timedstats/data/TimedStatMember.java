/*
 * Adds timed-stat behaviour to a global member by delegating counter updates and pruning to the
 * member's TimedStatMemberData. It also converts that data to and from the JSON string used for
 * storage.
 */
package net.syneren.common.modules.modules.timedstats.data;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.utils.gson.GsonProvider;

public interface TimedStatMember extends GlobalMember {

    TimedStatMemberData getTimedStatMemberData();

    void setTimedStatMemberData(TimedStatMemberData timedStatMemberData);

    default void addStat(TimedStat timedStat, Long addedValue) {
        getTimedStatMemberData().addStat(timedStat, addedValue);
    }

    /**
     * Produces the JSON string from the current data.
     */
    default String serializeTimedStatMemberData() {
        return GsonProvider.toString(getTimedStatMemberData().serialize());
    }

    default TimedStatMemberData deserializeTimedStatMemberData(String s) {
        // A null, empty or literal "null" string gives fresh empty data instead of a parse error.
        if(s == null || s.isEmpty() || s.equals("null")) {
            return new TimedStatMemberData();
        }
        return TimedStatMemberData.deserialize(GsonProvider.readElement(s));
    }

    default void updateTimedStatsMap(TimedStatsModule module) {
        getTimedStatMemberData().updateTimedStatsMap(module);
    }
}
