/*
 * Placeholder tab_pre_prefix, with two aliases, that yields a colored &r reset code when the
 * member has a verified email, a linked Discord account or a Discord boost, and an empty string
 * otherwise.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class PrePrefixPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "tab_pre_prefix";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"jartex_tab_pre_prefix", "pika_tab_pre_prefix"};
    }

    @Override
    public String getResult(Member m) {
        boolean isActive = false;

        // A member may implement both interfaces. Any single check can set the flag, and no later
        // check clears it.
        if (m instanceof EmailMember) {
            EmailMember member = (EmailMember) m;
            if (member.isEmailVerified()) isActive = true ;
        }
        if (m instanceof DiscordMember) {
            DiscordMember member = (DiscordMember) m;
            if (member.isDiscordLinked()) isActive = true ;
            if (member.isDiscordBoosting()) isActive = true ;
        }

        // Only one reset code is returned, whether one or all three conditions hold.
        if (isActive) return Util.color("&r");
        return "";

    }

}
