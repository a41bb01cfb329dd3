/*
 * Reports the event counters as one statistic point and leaves out any counter that is still zero.
 */
package net.syneren.common.modules.modules.events.automated;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.statistics.data.ServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class AutomatedEventsStatistics extends ServerStatisticAbstract {


	/**
	 * Process-wide static counters. Nothing in this class increments them, and
	 * resetStatisticValues leaves them as they are.
	 */
	public static int eventSignUps = 0;
	public static int eventWinners = 0;
	public static int eventTasksCompleted = 0;
	public static int eventsCompleted = 0;

	@Override
	public String getName() {
		return "AutomatedEventsStatistics";
	}

	@Override
	public List<StatisticPoint> getStatisticsPoints() {
		List<StatisticPoint> ret = new ArrayList<>();
		ret.add(getPoints());

		return ret;
	}

	/**
	 * Example: with 3 sign-ups and 0 winners, the point holds only Event Signups = 3. With every
	 * counter at zero the point is empty but still returned.
	 */
	private StatisticPoint getPoints() {
		StatisticPoint point = new StatisticPoint();
		if (eventSignUps > 0) point.addValue("Event Signups", eventSignUps);
		if (eventWinners > 0) point.addValue("Event Winners", eventWinners);
		if (eventTasksCompleted > 0) point.addValue("Event Tasks Completed", eventTasksCompleted);
		if (eventsCompleted > 0) point.addValue("Events Completed", eventsCompleted);
		return point;
	}

	@Override
	public void resetStatisticValues() {
	}
}
