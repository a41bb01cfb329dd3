/*
 * Supplies the combat voucher defaults: a list of voucher names blocked during combat and the
 * message shown when one is blocked.
 */
package net.syneren.common.modules.modules.combatvoucher;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CombatVoucherConfig extends ModuleConfig {
    public CombatVoucherConfig(CombatVoucherModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Both defaults are added only while the list key is absent, so a file that has the list
        // but no message gets no message default.
        if(!file.contains("not-in-combat")) {
            file.addDefault("not-in-combat", Arrays.asList("Lordkit"));
            file.addDefault("message", "&c► You can not use this item in combat.");
        }
    }
}
