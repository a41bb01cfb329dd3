/*
 * Adds the sellwand defaults: the items and shops lists under options and, only when no wands
 * section exists yet, a default sellwand with a name, lore prefixes and a stick item whose lore
 * carries {uses} and {multiplier} placeholders.
 */
package net.syneren.common.modules.modules.sellwand;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class SellwandConfig extends ModuleConfig {

  public SellwandConfig(Module module) {
    super(module);
  }

  @Override
  public void addToFile(FileConfiguration file) {
    String color;
    file.addDefault("options.items", Arrays.asList("375:1", "265:1", "351/4:1"));
    file.addDefault("options.shops", Arrays.asList("drops", "food"));
    // The item name color depends on the server type: &a on PIKA, &6 otherwise.
    if (Core.getType().equals(ServerType.PIKA)) {
      color = "&a";
    } else {
      color = "&6";
    }
    // Skipping when wands exists stops a set of already configured wands from gaining the default
    // sellwand entry.
    if (!file.contains("wands")) {
      file.addDefault("wands.sellwand.name", "Sellwand");
      file.addDefault("wands.sellwand.multiplier-lore", "Sell Multiplier: ");
      file.addDefault("wands.sellwand.uses-lore", "Uses remaining: ");
      addItemToFile("wands.sellwand.item", new ItemBuilder(Material.STICK)
          .setName(color + "&lSellwand")
          .addLoreLines("&fUses remaining: &e{uses}",
              "&fSell Multiplier: &e{multiplier}",
              "",
              "&eRight-click&f a chest with this wand",
              "&fto sell the contents inside.")
          .toConfigItem());
    }

  }
}
