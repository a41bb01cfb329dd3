/*
 * Declares the defaults written to the tablist module's config file. Polar sync and custom headers
 * start off, and periodic tab refresh starts on with a 30-second interval. The sample header and
 * footer lines use %...% placeholders and the {server} token that TablistManager fills in.
 */
package net.syneren.common.modules.modules.tablist;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class TablistModuleConfig extends ModuleConfig {

  public TablistModuleConfig(Module module) {
    super(module);
  }

  @Override
  public void addToFile(FileConfiguration file) {
    // The file default is false, while the module reads this key with a fallback of true when it
    // is missing.
    file.addDefault("use-polar", false);

    file.addDefault("custom-header", false);
    file.addDefault("tablist.header", new String[]{
            "",
            " &ePlaying on &e&lSampleCraft &ewith %polar_total% players",
            "&7You are connected to {server}",
            "",
    });
    file.addDefault("tablist.footer", new String[]{
            "",
            "&7(Currently playing with %server_online%)",
            "&7play.samplecraft.example",
            "&fServer Time &e%server_time_HH:mm:ss% &8□ &fTPS &e%server_tps_1_colored% &8□ &fPing &e%player_ping%ms",
            "",
            "%polar_placeholder_sale%"
    });

    file.addDefault("update-tab.enabled", true);
    file.addDefault("update-tab.interval", 30);
  }
}
