/*
 * Pairs a job with a long value and an optional description template. getDescription falls back to
 * the job's name when no template is set, and otherwise fills {value} with the value.
 * getCurrentValue looks up the job's value in a given ChallengeProgress.
 */
package net.syneren.common.modules.modules.challenges.data;

import net.syneren.common.utils.Util;
import net.soltaro.modules.missions.jobs.Job;

public class ChallengeRequirement {

    private Job job;
    private long value;

    private String description;

    public ChallengeRequirement(Job job, long value) {
        this.job = job;
        this.value = value;
    }

    /**
     * Reads the job's entry from the given progress, not this object's own value; a job with no
     * entry there yields 0.
     */
    public long getCurrentValue(ChallengeProgress progress) {
        return progress.getProgress(getJob());
    }

    public String getDescription() {
        // With no description set, the job's name is used and the value is not shown.
        if(description == null) {
            return job.getName();
        }

        return Util.replacePlaceholder(description, "{value}", String.valueOf(value));
    }

    public Job getJob() {
        return job;
    }

    public long getValue() {
        return value;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
