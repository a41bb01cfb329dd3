/*
 * Tracks a player's violation count, last violation time, last hack type and notification flag,
 * and picks the next punishment from the AntiCheatModule ladder. getViolation consults isRecent to
 * decide whether to escalate, and callers record the violation with addViolation afterwards so the
 * choice reflects earlier violations only.
 */
package net.syneren.common.modules.modules.anticheat.entity;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ViolationsData {

    /**
     * -1 marks no violation yet; isRecent treats any value at or below 0 as no history.
     */
    private long lastViolation = -1;
    private int timesViolated = 0;
    private String lastHackType;
    private boolean notifications = true;


    public ViolationPunishment getViolation() {

        AntiCheatModule antiCheatModule = Core.getModuleManager().get(AntiCheatModule.class);
        if (antiCheatModule != null && antiCheatModule.isEnabled()) {
            // A stale or empty history falls back to the first punishment instead of escalating.
            if (!(isRecent() && timesViolated != 0)) {
                return antiCheatModule.getFirstPunishment();
            }
            final int maxPun = antiCheatModule.getMaxPunishments();
            final int index = this.timesViolated;
            // Reaching the ladder length resets the stored count, so later escalation starts over.
            if (index >= maxPun) {
                setTimesViolated(0);
            }

            final ViolationPunishment punishment = antiCheatModule.getPunishment(index);
            if (punishment == null) {
                throw new UnsupportedOperationException("Can not find any violations.");
            }

            return punishment;
        } else
            throw new UnsupportedOperationException("Can not get auto punishment when AntiCheat module is disabled.");
    }

    public boolean isRecent() {

        AntiCheatModule antiCheatModule = Core.getModuleManager().get(AntiCheatModule.class);
        if (!(antiCheatModule != null && antiCheatModule.isEnabled())) return false;

        if (timesViolated <= 0 || lastViolation <= 0) return false;

        long now = System.currentTimeMillis();
        long then = this.lastViolation;

        long diff = now - then;
        long minutesDiff = TimeUnit.MILLISECONDS.toMinutes(diff);

        final int maxPun = antiCheatModule.getMaxPunishments();
        // Uses the rung of the latest recorded violation, and its recentTimeInMinutes is the
        // window. Example: count 2, last hit 3 minutes ago, rung 1 with a 5 minute window gives
        // true; toMinutes truncates, so 5 minutes 59 seconds still counts as 5.
        final int index = timesViolated - 1;
        if (index >= maxPun) {
            setTimesViolated(0);
            return false;
        }

        ViolationPunishment lastPunishment = antiCheatModule.getPunishment(index);

        return (minutesDiff <= lastPunishment.getRecentTimeInMinutes());
    }

    public void addViolation(String hackType) {
        this.timesViolated++;
        this.lastViolation = System.currentTimeMillis();
        lastHackType = hackType;
    }
}
