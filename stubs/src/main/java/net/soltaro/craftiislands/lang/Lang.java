// Stand-in for the islands plug-in's messages (String.format patterns).
package net.soltaro.craftiislands.lang;

public enum Lang {
    CMD_CHAT_INVALIDCHANNEL("&cThat chat channel does not exist."),
    CMD_CHAT_NOPERMSFORMODCHAT("&cOnly moderators can use the moderator chat."),
    CMD_CHAT_SWITCHED("&aYou switched to the %s &achat."),
    CMD_GENERAL_INVALID_PLAYER("&c%s is not a valid player."),
    CMD_GENERAL_NOPERM_GENERAL("&cYou do not have permission to do that."),
    CMD_GENERAL_UNOWNED("&cYou do not have an island."),
    CMD_MUTE_CANNOT("&cYou cannot mute %s."),
    CMD_MUTE_MUTED("&c%s is already muted."),
    CMD_MUTE_NOTMUTED("&c%s is not muted."),
    CMD_MUTE_SUCCESS("&aYou muted %s."),
    CMD_MUTE_UNMUTED("&aYou unmuted %s."),
    ISLAND_CHATNOTMODERATOR("&cYou are not a moderator of this island."),
    ISLAND_CHATSETTING_DISABLED("&cYou have island chat turned off in your settings."),
    ISLAND_CHATSWAP("&eYour chat was switched to %s&e."),
    ISLAND_MUTED("&cYou were muted on the island by %s."),
    ISLAND_MUTEDOWN("&aYou are no longer muted on the island.");

    private final String message;

    Lang(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
