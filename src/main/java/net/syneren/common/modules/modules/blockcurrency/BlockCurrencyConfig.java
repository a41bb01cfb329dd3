/*
 * Supplies the module's default config, a single beacon currency worth 1 per block, added only
 * when the file has no "currencies" section.
 */
package net.syneren.common.modules.modules.blockcurrency;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BlockCurrencyConfig extends ModuleConfig {
    public BlockCurrencyConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Once any currency section exists, the beacon defaults are not added, so they never
        // appear beside a server's own currencies. The key names match those read in
        // loadCurrencies.
        if (!file.contains("currencies")) {
            file.addDefault("currencies.beacon.id", 1);
            file.addDefault("currencies.beacon.material", "BEACON");
            file.addDefault("currencies.beacon.amount-per", 1);
            file.addDefault("currencies.beacon.name", "Beacons");
        }
    }
}
