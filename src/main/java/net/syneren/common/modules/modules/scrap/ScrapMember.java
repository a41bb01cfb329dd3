/*
 * A member type that carries a ScrapMemberData, which ScrapMemberData.load sets and getData reads.
 */
package net.syneren.common.modules.modules.scrap;

import net.syneren.common.member.interfaces.Member;

public interface ScrapMember extends Member {
	ScrapMemberData getScrapMemberData();
	void setScrapMemberData(ScrapMemberData scrapMemberData);
}
