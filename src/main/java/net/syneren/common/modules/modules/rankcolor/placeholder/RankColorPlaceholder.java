/*
 * Resolves the "rankcolor" placeholder and its aliases to the rank colour a member has selected.
 * It looks up the member's rank-colour data and returns an empty string when that data or a
 * selection is missing.
 */
package net.syneren.common.modules.modules.rankcolor.placeholder;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.rankcolor.RankColor;
import net.syneren.common.modules.modules.rankcolor.RankColorMember;
import net.syneren.common.placeholders.AbstractPlaceholder;

public class RankColorPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "rankcolor";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"rank_color", "rc"};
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
        // Only the rank part of the selection is returned here; the selection's name colour is
        // served by the rankcolorname placeholder.
        return selectedRankColor.getRankColor();
    }
}
