/*
 * On each chat event, applies the sender's stored chat color to the message format. A member whose
 * color permission is gone has the color cleared and the message stays uncolored; otherwise an
 * Essentials nickname is also dropped when the member lacks "essentials.nick", before the color is
 * set.
 */
package net.syneren.common.modules.modules.chatcolor;

import com.earth2me.essentials.User;

import lombok.AllArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chat.events.ChatEvent;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class PlayerChatListener implements Listener
{
    private final ChatColorModule module;

    @EventHandler
    public void chat( ChatEvent e )
    {
        // Returns early when the sender cannot be resolved as a ChatColorMember or has no color
        // selected.
        ChatColorMember member = Members.getMember( e.getMember(), ChatColorMember.class );

        if ( member == null )
        {
            return;
        }

        ChatColor color = member.getChatColor();

        if ( color == null )
        {
            return;
        }

        if ( !this.module.getColorModuleAPI().hasPermission( member, color ) )
        {
            member.setChatColor( null );

            member.msg( "&c&l(!)&c Your current ChatColor has been unselected because you were no longer allowed to use it." );

            return;
        }

        // Any failure while checking the nickname is printed and ignored so the chat color is
        // still applied.
        try
        {
            User user = EssAPI.getUser( member );

            if ( user != null
                    && user.getNickname() != null
                    && !member.hasPermission( "essentials.nick" ) )
            {
                user.setNickname( null );

                member.msg( "&c&l(!)&c Your current nickname has been removed because you were no longer allowed to use it." );
            }
        } catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        // ChatColor.toString yields the section-sign color code, e.g. "§c" for RED.
        e.getRawFormat().setChatColor( color.toString() );
    }
}
