/*
 * Supplies a default example special voucher, named test and tied to the Fly voucher, only when
 * the config has no specialvouchers section yet.
 */
package net.syneren.common.modules.modules.specialvoucher;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpecialVoucherModuleConfig extends ModuleConfig {

	public SpecialVoucherModuleConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		if(!file.contains("specialvouchers")) {
			file.addDefault("specialvouchers.example.name", "test");
			file.addDefault("specialvouchers.example.voucher", "Fly");
		}
	}

}
