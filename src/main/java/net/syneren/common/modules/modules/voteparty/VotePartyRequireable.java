/*
 * Requirement that a member voted within the last 24 hours, checked against the last vote time
 * stat; taking it deducts nothing.
 */
package net.syneren.common.modules.modules.voteparty;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.utils.requirements.AbstractNumberRequirable;

public class VotePartyRequireable extends AbstractNumberRequirable<StatsMember, Long> {

	@Override
	public String getName() {
		return "voteparty";
	}

	@Override
	public Long cast(Number number) {
		return number.longValue();
	}

	@Override
	public String getRequireableDisplayName(Long amount) {
		return "Voted in the last 24h";
	}

	@Override
	public void takeRequireable(StatsMember member, Long amount, Consumer<Boolean> take) {
		// Always reports success and changes no stat.
		take.accept(true);
	}

	@Override
	public boolean hasRequireable(StatsMember member, Long amount) {
		// amount is ignored. With a last vote at time t in milliseconds, the check holds until t +
		// 86,400,000, inclusive.
		return System.currentTimeMillis() <= member.getStats(CommonStats.LAST_VOTE).longValue() + TimeUnit.HOURS.toMillis(24);
	}
}
