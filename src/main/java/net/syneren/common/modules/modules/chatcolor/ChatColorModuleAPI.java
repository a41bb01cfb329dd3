/*
 * Default permission and menu-item hooks for chat colors, which ChatColorModule lets other code
 * replace.
 */
package net.syneren.common.modules.modules.chatcolor;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.ChatColor;

public interface ChatColorModuleAPI
{
    default String getPermission( ChatColor color )
    {
        return "grizzly.chatcolor." + color.name().toLowerCase();
    }

    default boolean hasPermission( Member member, ChatColor color )
    {
        // The fixed node, e.g. "grizzly.chatcolor.dark_red" for DARK_RED, is tried first; an
        // override of getPermission then adds a second accepted node.
        if ( member.hasPermission( "grizzly.chatcolor." + color.name().toLowerCase() ) )
        {
            return true;
        }

        return member.hasPermission( this.getPermission( color ) );
    }

    default void handleItemBuilder( ItemBuilder item, ChatColorMember member, ChatColor color )
    {
    }
}
