package net.syneren.common.modules.modules.anticheat.logs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of the matrix_flags table.
 */
@Getter
@AllArgsConstructor
public class LogEntry {

    /**
     * Values are kept as read: the time stamp as a string, ping and tps as floats.
     */
    private final int userId;
    private final String username;
    private final String serverName;
    private final String timeStamp;
    private final String hackType;
    private final float ping;
    private final float tps;
    private final int violation;
    private final int maxViolation;
}
