package net.syneren.common.utils;

import org.bukkit.entity.Player;

public class TitleAPI {

    /**
     * Shows a title with '&' colour codes; times are in ticks.
     */
    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // 20 ticks make a second, e.g. a stay of 60 shows the title for three seconds.
        player.sendTitle(Util.color(title), Util.color(subtitle), fadeIn, stay, fadeOut);
    }
}
