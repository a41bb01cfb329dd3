/*
 * Holds the currently running milestone, when it started in epoch milliseconds, and whether its
 * rewards have been handed out.
 */
package net.syneren.common.modules.modules.servermilestone.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ActiveMilestoneType {
    private MilestoneType milestoneType;
    private long activeSince;
    private boolean completed = false;

    public long getActiveUntil() {
        return activeSince + milestoneType.getTimeUnit().toMillis(milestoneType.getTime());
    }

    /**
     * Strictly after the end time, so at the exact end millisecond this still returns false.
     */
    public boolean shouldEnd() {
        return System.currentTimeMillis() > getActiveUntil();
    }
}
