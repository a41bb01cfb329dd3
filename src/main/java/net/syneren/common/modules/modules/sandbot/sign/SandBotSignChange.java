package net.syneren.common.modules.modules.sandbot.sign;

import net.syneren.common.modules.modules.sandbot.SandBot;

import org.bukkit.entity.Player;

public interface SandBotSignChange {

    /**
     * @param player Player
     */
    void injectHandler(Player player);

    /**
     * @param player Player
     */
    void ejectHandler(Player player);

    /**
     * @param player Player
     * @param sandBot SandBot
     */
    void openSignGUI(Player player, SandBot sandBot);

    /**
     * @param message message
     * @return message as json String
     */
    default String textAsJson(String message) {
        // Backslashes are escaped before quotes so the quote escapes are not doubled, e.g. a"b
        // becomes a\"b. A null message yields the literal text null.
        String escaped = message == null ? null : message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"text\":\"" + escaped + "\"}";
    }
}
