// Stand-in for the islands plug-in's log entry types.
package net.soltaro.craftiislands.island.logs;

public enum LogType {
    MUTE,
    UNMUTE
}
