/*
 * Member that may belong to a polar team and carry a polar member record; both getters may return
 * null, and TeamListener treats a null team as no team.
 */
package net.syneren.common.polar.team;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;

public interface PolarTeamMember extends Member {
    @Nullable PolarTeam getPolarTeam();
    void setPolarTeam(PolarTeam team);
    @Nullable PolarMember getPolarMember();
    void setPolarMember(PolarMember member);
}
