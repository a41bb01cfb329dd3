/*
 * Binds a named config entry to a voucher identifier and loads both from a configuration section.
 * On first access it creates the location data and looks up the matching voucher from the vouchers
 * plugin. load builds and returns a fresh instance, so the instance it is called on only serves as
 * a factory.
 */
package net.syneren.common.modules.modules.specialvoucher.data;

import javax.annotation.Nullable;

import net.syneren.common.core.ConfigLoadable;
import net.syneren.common.core.Nameable;
import net.syneren.common.modules.modules.specialvoucher.SpecialVoucherModule;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.configuration.ConfigurationSection;

public class SpecialVoucher implements Nameable, ConfigLoadable<SpecialVoucher, SpecialVoucherModule> {
    private String name;
    private String voucher;
    /**
     * Marked transient, so Java serialization and Gson's default settings skip it; getData fills
     * it on demand.
     */
    private transient SpecialVoucherData data;
    private transient Voucher jartexVoucher;

    @Override
    public SpecialVoucher load(SpecialVoucherModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        // The receiver's own fields are left untouched; only this new instance is filled.
        SpecialVoucher item = new SpecialVoucher();
        contain(section, "name");
        item.setName(section.getString("name"));

        contain(section, "voucher");
        item.setVoucher(section.getString("voucher"));

        return item;
    }

    /**
     * Creates an empty data holder the first time, so callers never get null and locations added
     * through it stay on this instance.
     */
    public SpecialVoucherData getData() {
        if (data == null)
            data = new SpecialVoucherData();

        return data;
    }

    @Nullable
    public Voucher getJartexVoucher() {
        if (jartexVoucher == null)
            jartexVoucher = JartexVouchersPlugin.getPlugin().getVoucher(voucher);

        return jartexVoucher;
    }

    /**
     * Uses the set's contains, so the result depends on how LazyLocation defines equality.
     */
    public boolean isLocation(LazyLocation loc) {
        return getData().getLocations().contains(loc);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public void setData(SpecialVoucherData data) {
        this.data = data;
    }

    public void setJartexVoucher(Voucher jartexVoucher) {
        this.jartexVoucher = jartexVoucher;
    }
}
