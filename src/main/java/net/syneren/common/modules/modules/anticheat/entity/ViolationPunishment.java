/*
 * Holds one punishment step: ladder number, a recency window in minutes read by
 * ViolationsData.isRecent, and console command templates.
 */
package net.syneren.common.modules.modules.anticheat.entity;

import java.util.List;

import lombok.Data;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

@Data
public class ViolationPunishment {

    private int ladder;
    private int recentTimeInMinutes;
    private List<String> commands;

    /**
     * Each template gets {player} and {reason} filled in, then goes to Util.console in list order.
     */
    public void executeCommands(Member player, String detectionReason) {
        for (String cmd : commands) {
            Util.console(cmd
                    .replace("{player}", player.getName())
                    .replace("{reason}", detectionReason)
            );
        }
    }
}
