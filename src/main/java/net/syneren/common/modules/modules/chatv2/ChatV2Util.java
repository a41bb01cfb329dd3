/*
 * Looks up chat formats in ChatV2Module's static map, either by identifier ignoring case,
 * returning a new instance, or as the first format in key order whose chatformat permission the
 * player holds, with ChatV2Format.DEFAULT as the fallback.
 */
package net.syneren.common.modules.modules.chatv2;

import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;

import org.bukkit.entity.Player;

public class ChatV2Util {

    public static ChatV2Format getFormat(String identifier) {
        for (ChatV2Format format : ChatV2Module.getFormats().values()) {
            if(format.getIdentifier().equalsIgnoreCase(identifier)) {
                return ChatV2Format.newInstance(format);
            }
        }
        // Returns null when no identifier matches.
        return null;
    }

    public static ChatV2Format getPlayerFormat(Player player) {
        for (ChatV2Format format : ChatV2Module.getFormats().values()) {
            if(player.hasPermission("chatformat." + format.getIdentifier())) {
                return format;
            }
        }
        return ChatV2Format.DEFAULT;
    }

}
