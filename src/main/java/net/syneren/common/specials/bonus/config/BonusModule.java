/*
 * Turns each entry under the "sets" config section into a ConfigurableBonus and registers it in
 * the shared Bonuses list. registeredBonuses records exactly what this module added. A reload or a
 * disable therefore removes only those entries and leaves bonuses registered elsewhere in place.
 */
package net.syneren.common.specials.bonus.config;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.specials.bonus.Bonuses;

public class BonusModule extends CommonModule {

  private final List<ConfigurableBonus> registeredBonuses = new ArrayList<>();

  @Override
  public ModuleConfig setupConfig() {
    return new BonusModuleConfig(this);
  }

  @Override
  public void onEnable() {
    this.loadConfig();
  }

  @Override
  public void onDisable() {
    for (ConfigurableBonus registeredBonus : this.registeredBonuses) {
      Bonuses.getBonusList().remove(registeredBonus);
    }
  }

  @Override
  public void loadConfig() {
    // Removing the previous entries before clearing the list keeps a reload from leaving
    // duplicates in the shared list. With no "sets" key, the method returns with nothing
    // registered.
    Bonuses.getBonusList().removeAll(this.registeredBonuses);
    this.registeredBonuses.clear();
    if (!this.getConfig().contains("sets")) {
      return;
    }
    for (String sets : this.getConfig().getConfigurationSection("sets").getKeys(false)) {
      // A set without id or armor makes the constructor throw, and nothing here catches it. The
      // remaining sets and the registration below are then not reached.
      ConfigurableBonus bonus = new ConfigurableBonus(this.getConfig().getConfigurationSection("sets." + sets));
      this.registeredBonuses.add(bonus);
    }
    this.log("Loaded " + this.registeredBonuses.size() + " configurable special sets.");
    Bonuses.addBonus(this.registeredBonuses.toArray(new ConfigurableBonus[0]));
  }
}
