/*
 * Lists the game types a player can be sent to by name. Each pairs a display name used for lookup
 * with the lobby name sent to the proxy, plus an online count that starts at 0.
 */
package net.syneren.common.utils.proxy;

public enum ServerType {


    BEDWARS("BedWars", "bedwars-lobbies"),
    SKYWARS("SkyWars", "skywars-lobbies"),
    THEBRIDGE("TheBridge", "thebridge-lobbies");


    /**
     * Stored once because values() returns a new array on every call.
     */
    public static ServerType[] CACHE = values();


    public String name, lobby;

    public int online = 0;

    ServerType(String name, String lobby) {
        setName(name);
        setLobby(lobby);
    }


    /**
     * Matches the display name, not the constant's name(): "thebridge" finds THEBRIDGE, "the
     * bridge" gives null, and a null name also gives null.
     */
    public static ServerType getServerType(String name) {
        for (ServerType type : CACHE) {
            if (type.getName().equalsIgnoreCase(name))
                return type;
        }
        return null;
    }


    public String getName() {
        return name;
    }

    public String getLobby() {
        return lobby;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setLobby(String lobby) {
        this.lobby = lobby;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
