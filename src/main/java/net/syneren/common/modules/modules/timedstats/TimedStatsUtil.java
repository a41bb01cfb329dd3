/*
 * Orders a member-to-value map from highest to lowest value and keeps at most size entries,
 * returned in a LinkedHashMap that preserves that order.
 */
package net.syneren.common.modules.modules.timedstats;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;

public class TimedStatsUtil {

    public static Map<TopOfflineMember, Long> sortByValue(Map<TopOfflineMember, Long> hm, int size) {
        List<Map.Entry<TopOfflineMember, Long>> list = new LinkedList<>(hm.entrySet());
        list.sort(Map.Entry.<TopOfflineMember, Long>comparingByValue().reversed());

        Map<TopOfflineMember, Long> temp = new LinkedHashMap<>();
        int tempSize = 0;
        for (Map.Entry<TopOfflineMember, Long> aa : list) {
            // tempSize is compared before it is incremented, so a size of 3 keeps three entries
            // and a size of zero or less keeps none. Equal values keep the source map's iteration
            // order, because List.sort is stable.
            if (tempSize++ >= size) break;
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }
}
