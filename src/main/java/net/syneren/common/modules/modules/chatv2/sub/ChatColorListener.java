/*
 * Applies a member's chosen ChatColor to each chat message after checking they may still use it.
 * Members without chat colour data or without a chosen colour leave the event untouched. A colour
 * they lack permission for triggers a notice and an early return, with the format unchanged.
 * Otherwise an Essentials nickname is cleared if the nick permission is gone, and the colour is
 * mapped to an Adventure colour and set on a copy of the event's format.
 */
package net.syneren.common.modules.modules.chatv2.sub;

import com.earth2me.essentials.User;

import java.util.Locale;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chatcolor.ChatColorMember;
import net.syneren.common.modules.modules.chatcolor.ChatColorModule;
import net.syneren.common.modules.modules.chatv2.events.ChatV2Event;
import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;
import net.syneren.common.utils.plugin.EssAPI;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatColorListener implements Listener {

    private final ChatColorModule module;

    public ChatColorListener(ChatColorModule module){
        this.module = module;
    }

    @EventHandler
    public void onChat(ChatV2Event event) {
        ChatColorMember member = Members.getMember(event.getMember(), ChatColorMember.class);
        if(member == null) return;
        ChatColor color = member.getChatColor();
        if(color == null) return;
        if(!module.getColorModuleAPI().hasPermission(member, color)){
            member.msg("&c&l(!)&c Your current ChatColor has been unselected because you were no longer allowed to use it.");
            return;
        }
        // Any exception from the Essentials lookup is printed and swallowed so the colour is still
        // applied.
        try {
            User user = EssAPI.getUser(member);
            if (user != null) {
                // A nickname is removed only when one is set and the member lacks essentials.nick.
                if (user.getNickname() != null && !member.hasPermission("essentials.nick")) {
                    user.setNickname(null);
                    member.msg("&c&l(!)&c Your current nickname has been removed because you were no longer allowed to use it.");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Matched by lower-case name, so DARK_AQUA finds "dark_aqua"; codes such as BOLD have no
        // named colour, give null and leave the format unchanged.
        NamedTextColor namedTextColor = NamedTextColor.NAMES.value(color.name().toLowerCase(Locale.ROOT));
        if(namedTextColor == null) return;
        // Copying keeps the shared raw format, possibly DEFAULT, from being changed for other
        // members.
        final ChatV2Format format = ChatV2Format.newInstance(event.getRawFormat());
        format.setChatColor(namedTextColor);
        event.setRawFormat(format);
    }


}
