/*
 * Holds the outcome of one top calculation: the owning stat, the interval number and the ranked
 * members. handleFinish writes a header and one line per member to the debug log. If the stat has
 * a Discord channel, it then sends the same lines as one message through the module manager.
 */
package net.syneren.common.modules.modules.timedstats.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;

@Data
public class TimedStatTop {

    private final TimedStat timedStat;
    private long intervalNumber;
    /**
     * Filled by TimedStat.calculateTop in ranked order, with each member's topValue set to its
     * counter.
     */
    private List<TopOfflineMember> results = new LinkedList<>();

    public void handleFinish() {

        Logger.debug(timedStat.getName() + " Timed Stat Top (intervalNumber " + intervalNumber + ")");

        for(TopOfflineMember entry : results) {
            Logger.debug("User: " + entry.getName() + ": " + Util.format(entry.getTopValue()));
        }

        String channel = timedStat.getDiscordChannel();
        // Without a configured channel the result is only written to the debug log.
        if(channel == null) {
            return;
        }
        List<String> messages = new ArrayList<>();
        messages.add(timedStat.getName() + " Timed Stat Top (intervalNumber " + intervalNumber + ")");
        for(TopOfflineMember entry : results) {
            messages.add("User: " + entry.getName() + ": " + Util.format(entry.getTopValue()));
        }

        Core.getModuleManager().sendDiscordMessage(channel, messages.toArray(new String[0]), true);
    }

}
