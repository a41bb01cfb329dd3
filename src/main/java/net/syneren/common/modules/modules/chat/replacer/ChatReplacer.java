/*
 * Rewrites chat text by swapping each configured trigger string for a replacement, optionally
 * wrapped in a color code, but only for members who pass the optional permission check. replace
 * calls hasPermission first and returns the message unchanged when it fails; the getters and
 * setters carry the configured values.
 */
package net.syneren.common.modules.modules.chat.replacer;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

public class ChatReplacer
{
    private String replacement;
    private String color;
    private List<String> list;
    private String permission;

    public String replace( String message, Member member, String chatColor )
    {
        if ( this.hasPermission( member ) )
        {
            // Replacements apply in list order, so later entries also match text produced by
            // earlier ones.
            for ( String s : this.list )
            {
                if ( this.color != null )
                {
                    // Appending chatColor after the replacement switches the rest of the message
                    // back to the sender's color, e.g. list ["<3"], color "&c", replacement "♥",
                    // chatColor "&f" turns "hi <3 all" into "hi &c♥&f all".
                    message = message.replace( s, this.color + this.replacement + chatColor );
                } else
                {
                    message = message.replace( s, this.replacement );
                }
            }
        }

        return message;
    }

    public boolean hasPermission( Member member)
    {
        // A null permission means every member may use this replacer.
        if (this.permission == null)
        {
            return true;
        } else
        {
            return member.hasPermission( permission );
        }
    }

    public String getReplacement()
    {
        return this.replacement;
    }

    public String getColor()
    {
        return this.color;
    }

    public List<String> getList()
    {
        return this.list;
    }

    public String getPermission()
    {
        return this.permission;
    }

    public void setReplacement( String replacement )
    {
        this.replacement = replacement;
    }

    public void setColor( String color )
    {
        this.color = color;
    }

    public void setList( List<String> list )
    {
        this.list = list;
    }

    public void setPermission( String permission )
    {
        this.permission = permission;
    }
}
