/*
 * Supplies the default config values, a name and a one-entry command list, which loadConfig later
 * reads back as "name" and "commands".
 */
package net.syneren.common.modules.modules.keyallevent;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class KeyAllEventModuleConfig extends ModuleConfig {

  public KeyAllEventModuleConfig(Module module) {
    super(module);
  }

  @Override
  public void addToFile(FileConfiguration file) {
    file.set("name", "keyall");
    file.set("commands", Arrays.asList("doei"));
  }
}
