/*
 * Holds a player's latest violation level and time for one check, counted as recent until 1500
 * milliseconds after that time.
 */
package net.syneren.common.modules.modules.anticheat.sparky;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AntiCheatSparkyFlagData {
    private int violation;
    private long lastTime;
    private String checkType;


    public boolean isRecent() {
        return System.currentTimeMillis() <= lastTime + 1500;
    }
}
