/*
 * Tracks one challenge's progress value for each job, together with activated, completed and
 * claimed flags and an activation time. setProgress updates the entry for a job or appends one,
 * and getProgress(Job) reads it back with 0 as the fallback. resetProgress clears the three flags
 * and every entry.
 */
package net.syneren.common.modules.modules.challenges.data;

import java.util.ArrayList;
import java.util.List;

import net.soltaro.modules.missions.jobs.Job;

public class ChallengeProgress {

    /**
     * Entries are matched to jobs by reference. addProgress appends without looking for an
     * existing entry, while setProgress updates every entry whose job matches.
     */
    private final List<ChallengeRequirement> progress = new ArrayList<>();

    private boolean activated;
    private boolean completed;
    private boolean claimed;

    private long activatedTime;

    public void setProgress(Job job, Long newProgress) {
        boolean found = false;

        for(ChallengeRequirement requirement : getProgress()) {
            // Compares jobs with ==, so only the same Job instance matches, not an equal copy. The
            // loop does not stop at the first match, so every entry for this job gets the new
            // value.
            if(job == requirement.getJob()){
                // newProgress is unboxed here, so a null value throws a NullPointerException.
                requirement.setValue(newProgress);
                found = true;
            }
        }

        if(!found) {
            addProgress(job, newProgress);
        }
    }

    public void addProgress(Job job, Long progress) {
        getProgress().add(new ChallengeRequirement(job, progress));
    }

    /**
     * Returns the first matching entry's value, or 0 when no entry exists. Because -1 marks "not
     * found", a stored -1 is also reported as 0. For example, a stored 5 returns 5, and a missing
     * entry or a stored -1 returns 0.
     */
    public Long getProgress(Job job) {
        long value = -1;

        for(ChallengeRequirement requirement : getProgress()) {
            if(job == requirement.getJob()){
                value = requirement.getValue();
                break;
            }
        }

        if(value != -1) {
            return value;
        }

        return 0L;
    }

    /**
     * activatedTime is left unchanged; only the flags and the entries are cleared.
     */
    public void resetProgress() {
        this.activated = false;
        this.completed = false;
        this.claimed = false;

        getProgress().clear();
    }

    public List<ChallengeRequirement> getProgress() {
        return progress;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public long getActivatedTime() {
        return activatedTime;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public void setActivatedTime(long activatedTime) {
        this.activatedTime = activatedTime;
    }
}
