/*
 * Keeps the special vouchers read from config in a list that the listener searches by voucher and
 * the data store searches by name. On enable the config is read before the saved data, because
 * loading the data looks up each voucher by name in that list; on disable the data is written back
 * if it was ever created.
 */
package net.syneren.common.modules.modules.specialvoucher;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.specialvoucher.data.SpecialVoucher;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.jartex.vouchers.voucher.Voucher;

public class SpecialVoucherModule extends CommonModule {

	private final List<SpecialVoucher> specialVoucherList = new ArrayList<>();
	private SpecialVoucherModuleData data;
	
	@Override
	public SpecialVoucherModuleConfig setupConfig() {
		return new SpecialVoucherModuleConfig(this);
	}

	@Override
	public void onEnable() {
		loadConfig();
		
		data = new SpecialVoucherModuleData();
		data.load(this);
		
		registerCommand(new AdminSpecialVoucherCommand(this));
		
		registerListener(new SpecialVoucherListener(this));
	}

	@Override
	public void onDisable() {
		if(data != null) {
			data.save(this);
		}
	}

	@Override
	public void loadConfig() {
		// Clearing first makes a reload replace the list rather than append to it.
		specialVoucherList.clear();
		
		for(String index : getConfig().getConfigurationSection("specialvouchers").getKeys(false)) {
			try {
				SpecialVoucher load = new SpecialVoucher().load(this, getConfig().getConfigurationSection("specialvouchers." + index));
				specialVoucherList.add(load);
			} catch (ConfigItemNotFoundException e) {
				error(e.getMessage());
				e.printStackTrace();
			}
		}
		
		log("Loaded " + specialVoucherList.size() + " special vouchers.");
	}
	
	/**
	 * Returns the first entry whose own name matches the voucher name ignoring case, or whose
	 * linked voucher has exactly that name; null if none does.
	 */
	public SpecialVoucher getByVoucher(Voucher voucher) {
		for(SpecialVoucher specialVoucher : specialVoucherList) {
			String voucherName = specialVoucher.getName();
			
			if(voucherName.equalsIgnoreCase(voucher.getVoucher())) {
				return specialVoucher;
			}
			
			Voucher voucherVoucher = specialVoucher.getJartexVoucher();
			
			if(voucherVoucher == null) {
				continue;
			}
			
			if(voucher.getVoucher().equals(voucherVoucher.getVoucher())) {
				return specialVoucher;
			}
		}
		
		return null;
	}
	
	public SpecialVoucher getByName(String voucherName) {
		return CoreUtils.getNameable(voucherName, this.specialVoucherList);
	}
	
	public List<SpecialVoucher> getSpecialVoucherList() {
		return specialVoucherList;
	}
	
	public SpecialVoucherModuleData getData() {
		return data;
	}
	
}
