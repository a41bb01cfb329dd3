/*
 * Counts voucher redemptions per voucher name, taken from getVoucher().getVoucher(), in the static
 * map JartexVoucherStatistics.vouchersUsed.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import java.util.Map;

import net.syneren.common.modules.modules.statistics.statistics.pluginable.JartexVoucherStatistics;
import net.jartex.vouchers.event.PlayerVoucherRedeemEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VoucherListener implements Listener {
    @EventHandler
    public void onPlayerVoucherRedeem(PlayerVoucherRedeemEvent event) {
        Map<String, Long> cratesOpened = JartexVoucherStatistics.vouchersUsed;

        final String name = event.getVoucher().getVoucher();

        Long current = cratesOpened.get(name);

        // A voucher with no entry starts from 0, so its first redemption is stored as 1.
        if (current == null) current = 0L;

        cratesOpened.put(name, ++current);
    }
}
