/*
 * A member that stores a selected chat color, where null means none is selected.
 */
package net.syneren.common.modules.modules.chatcolor;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.ChatColor;

public interface ChatColorMember extends Member
{
    ChatColor getChatColor();

    void setChatColor( ChatColor chatColor );
}
