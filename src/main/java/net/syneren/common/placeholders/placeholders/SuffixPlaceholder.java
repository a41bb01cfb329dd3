/*
 * Placeholder tab_suffix, with two aliases, that builds a row of diamond markers, one for each
 * status the member holds. The markers are colored &a for a verified email, &9 for a linked
 * Discord account and &d for a Discord boost.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class SuffixPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "tab_suffix";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"jartex_tab_suffix", "pika_tab_suffix"};
    }

    @Override
    public String getResult(Member m) {
        StringBuilder sb = new StringBuilder();

        // Markers always come in the order email, linked, boosting, each followed by a space. A
        // member with all three gets three markers and a trailing space, and a member with none
        // gets an empty string.
        if (m instanceof EmailMember) {
            EmailMember member = (EmailMember) m;
            if (member.isEmailVerified()) sb.append(Util.color("&a◆")).append(" ");
        }
        if (m instanceof DiscordMember) {
            DiscordMember member = (DiscordMember) m;
            if (member.isDiscordLinked()) sb.append(Util.color("&9◆")).append(" ");
            if (member.isDiscordBoosting()) sb.append(Util.color("&d◆")).append(" ");
        }

        return sb.toString();
    }

}
