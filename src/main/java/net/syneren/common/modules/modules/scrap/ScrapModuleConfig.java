/*
 * The scrap module's config adds no defaults; loadDefaultConfig only calls getConfig.
 */
package net.syneren.common.modules.modules.scrap;

import net.syneren.common.modules.core.ModuleConfig;

public class ScrapModuleConfig extends ModuleConfig {
  public ScrapModuleConfig(ScrapModule module) {
    super(module);
  }

  @Override
  public void loadDefaultConfig() {
    getConfig();
  }
}
