// Stand-in for the islands plug-in's chat channels.
package net.soltaro.craftiislands.island.chat;

public enum ChatChannel {
    PUBLIC(0, "Public", "&f"),
    ISLAND(1, "Island", "&b"),
    TEAM(2, "Team", "&a"),
    MODERATOR(3, "Moderator", "&c");

    private final int id;
    private final String name;
    private final String colorCode;

    ChatChannel(int id, String name, String colorCode) {
        this.id = id;
        this.name = name;
        this.colorCode = colorCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public static ChatChannel byId(int id) {
        for (ChatChannel channel : values()) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }
}
