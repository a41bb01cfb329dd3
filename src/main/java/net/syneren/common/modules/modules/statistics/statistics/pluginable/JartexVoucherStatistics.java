/*
 * Reports how often each voucher was used, one point per voucher name in the shared vouchersUsed
 * map. The constructor attaches a VoucherListener and sets the upload delay to 59 seconds.
 * resetStatisticValues clears the map, so the next set of points covers only counts added after
 * that.
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.listener.VoucherListener;

public class JartexVoucherStatistics extends PluginableServerStatisticAbstract {

    /**
     * The map is public and static, so all instances and outside code share a single map keyed by
     * voucher name.
     */
    public static Map<String, Long> vouchersUsed = Maps.newHashMap();

    public JartexVoucherStatistics() {
        this.setListener(new VoucherListener());

        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getName() {
        return "JartexVouchers";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getVoucherPoints());
        return ret;
    }

    private List<StatisticPoint> getVoucherPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, Long> entry : vouchersUsed.entrySet()) {

            StatisticPoint point = new StatisticPoint();
            point.addTag("Voucher", entry.getKey());

            long used = entry.getValue();
            // A voucher with a count of zero or less still gets a point with its Voucher tag, but
            // that point has no Used value.
            if (used > 0) {
                point.addValue("Used", used);
            }

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Cleared vouchers disappear from the points until a new entry for them is added to the
        // map.
        vouchersUsed.clear();
    }

    @Override
    public String getRequiredPlugin() {
        return "JartexVouchers";
    }
}
