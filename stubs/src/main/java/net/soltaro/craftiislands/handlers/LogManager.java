// Stand-in for the islands plug-in's island log.
package net.soltaro.craftiislands.handlers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.soltaro.craftiislands.island.logs.LogType;

public class LogManager {

    private final List<String> logs = new CopyOnWriteArrayList<>();

    public void addTargetRoleLog(UUID island, UUID member, LogType type, String target, String role) {
        logs.add(System.currentTimeMillis() + " " + island + " " + member + " " + type + " " + target + (role == null ? "" : " " + role));
    }

    public List<String> getLogs() {
        return logs;
    }
}
