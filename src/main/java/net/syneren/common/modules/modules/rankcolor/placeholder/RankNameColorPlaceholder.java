/*
 * Resolves the "rankcolorname" placeholder and its aliases to the name colour of a member's
 * selected rank colour. It falls back to an empty string when the member has no rank-colour data
 * or no selection.
 */
package net.syneren.common.modules.modules.rankcolor.placeholder;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.rankcolor.RankColor;
import net.syneren.common.modules.modules.rankcolor.RankColorMember;
import net.syneren.common.placeholders.AbstractPlaceholder;

public class RankNameColorPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "rankcolorname";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"rank_color_name", "rcn"};
    }

    @Override
    public String getResult(Member member) {
        RankColorMember rankColorMember = Members.getMember(member, RankColorMember.class);
        if (rankColorMember == null) {
            return "";
        }
        RankColor selectedRankColor = rankColorMember.getSelectedRankColor();
        if (selectedRankColor == null) {
            return "";
        }
        // Same lookup as the rankcolor placeholder, but it returns the selection's name colour
        // instead of its rank colour.
        return selectedRankColor.getNameColor();
    }
}
