/*
 * Limits special vouchers to chosen blocks: before a voucher is redeemed, one that matches a
 * special voucher is cancelled unless the player clicked a block at one of its stored locations,
 * and on a match the used message is turned off. Other vouchers pass untouched.
 */
package net.syneren.common.modules.modules.specialvoucher;

import net.syneren.common.modules.modules.specialvoucher.data.SpecialVoucher;
import net.syneren.common.utils.LazyLocation;
import net.jartex.vouchers.event.PlayerPreVoucherRedeemEvent;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SpecialVoucherListener implements Listener {

	private final SpecialVoucherModule module;
	
	public SpecialVoucherListener(SpecialVoucherModule module) {
		this.module = module;
	}
	
	@EventHandler
	public void onPlayerVoucherPre(PlayerPreVoucherRedeemEvent e) {
		Voucher voucher = e.getVoucher();
		SpecialVoucher specialVoucher = module.getByVoucher(voucher);
		
		if(specialVoucher == null) {
			return;
		}
		
		Block block = e.getClickedBlock();
		
		if(block == null) {
			e.setCancelled(true);
			return;
		}
		
		if(specialVoucher.isLocation(LazyLocation.of(block))) {
			e.setUsedMessage(false);
		}else {
			e.setCancelled(true);
		}
	}
	
}
