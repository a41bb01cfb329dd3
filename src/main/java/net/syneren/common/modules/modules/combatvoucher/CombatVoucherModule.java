/*
 * Holds the combat voucher settings read from config and decides whether a given voucher is
 * blocked. On enable it registers the listener and the reload command, then loads the config. Each
 * loadConfig replaces both fields with the current file values.
 */
package net.syneren.common.modules.modules.combatvoucher;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.jartex.vouchers.voucher.Voucher;

@Getter
public class CombatVoucherModule extends CommonModule {
    /**
     * Starts as an empty list, so canNotUse returns false instead of failing if it is called
     * before the first load.
     */
    private List<String> disallowedVouchers = new ArrayList<>();
    private String message;

    @Override
    public ModuleConfig setupConfig() {
        return new CombatVoucherConfig(this);
    }

    @Override
    public void onEnable() {
        registerListener(new CombatVoucherListener(this));
        registerReloadCommandOnly();
        loadConfig();
    }

    @Override
    public void loadConfig() {
        message = getConfig().getString("message");
        disallowedVouchers = getConfig().getStringList("not-in-combat");
    }

    /**
     * Compares the voucher's name with each listed entry, ignoring case, so "lordkit" matches
     * "Lordkit"; an empty list blocks nothing.
     */
    public boolean canNotUse(Voucher voucher) {
        for(String disallowedVoucher : disallowedVouchers) {
            if(voucher.getVoucher().equalsIgnoreCase(disallowedVoucher))
                return true;
        }

        return false;
    }
}
