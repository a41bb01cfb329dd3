/*
 * When a member finishes loading, reads their stored online time from the module and derives a
 * join baseline from it. If the member has a stats view, the stored time is mirrored into it.
 * Today's counter then starts at the current moment, and the time the load took is logged at debug
 * level.
 */
package net.syneren.common.modules.modules.onlinetime.listeners;

import java.math.BigDecimal;

import net.syneren.common.member.Members;
import net.syneren.common.member.events.MemberCompleteEvent;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeModule;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.Time;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class OnlineTimeListener implements Listener {

	private final OnlineTimeModule module;

	public OnlineTimeListener(OnlineTimeModule module) {
		this.module = module;
	}

	@EventHandler
	public void onMemberRegisterEvent(MemberCompleteEvent<OnlineTimeMember> e) {
		// Start of the timing that the debug message reports.
		long time = System.nanoTime();
		OnlineTimeMember member = e.getMember();

		Long onlineTime = module.getOnlineTime(member.getName());
		// The baseline is now minus the stored total, so time elapsed since the baseline equals
		// the stored total plus this session; e.g. a stored total of 3600 at epoch 10000 gives a
		// baseline of 6400.
		member.setTotalJoinTime(Time.getEpoch() - onlineTime);
		StatsMember statsMember = Members.getMember(member, StatsMember.class);
		// Members without the stats view skip only the stat update and still get their join and
		// today times.
		if (statsMember != null) {
			statsMember.setStat(CommonStats.ONLINE_TIME, BigDecimal.valueOf(onlineTime));
		}

		// No time is stored for today, so today's time counts from this join.
		member.setTodayTime(Time.getEpoch());

		module.debug(() -> "Loading online time for " + member.getName() + " (" + onlineTime +
				" online time) took " + Logger.ms(time) + "ms. " );
	}
}
