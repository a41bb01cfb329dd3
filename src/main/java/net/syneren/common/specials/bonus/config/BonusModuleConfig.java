/*
 * Writes a default example set only when the file has no "sets" section, so the example is never
 * mixed into a user's own sets. The keys it writes are the ones ConfigurableBonus reads: name, id,
 * colors, boost-display, armor with its enchants, and boosts.
 */
package net.syneren.common.specials.bonus.config;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.masks.model.MaskBoostType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class BonusModuleConfig extends ModuleConfig {

  public BonusModuleConfig(BonusModule module) {
    super(module);
  }

  @Override
  public void addToFile(FileConfiguration file) {
    if (!file.contains("sets")) {
      file.addDefault("sets.example.name", "DikkeBape");
      file.addDefault("sets.example.id", "dikkebape");
      file.addDefault("sets.example.colors", Arrays.asList("&d", "&d"));
      file.addDefault("sets.example.boost-display", " &8\u25aa &f{boost}");
      // {piece}, {color_1}, {color_2} and {boosts} in this item are filled separately for each of
      // the four pieces by ConfigurableBonus.
      this.addItemToFile("sets.example.armor", new ItemBuilder(Material.DIAMOND_CHESTPLATE).setName("&d&lBi-ba-bape {piece}").addLoreLines("&7Ik pul up in die bape set", "", "{color_1}Special Set Bonus:", "{boosts}", "", "{color_2}Wear all 4 pieces to activate").toConfigItem());
      file.addDefault("sets.example.armor.enchants.1.enchant", "PROTECTION_ENVIRONMENTAL");
      file.addDefault("sets.example.armor.enchants.1.level", 4);
      file.addDefault("sets.example.armor.enchants.2.enchant", "DURABILITY");
      file.addDefault("sets.example.armor.enchants.2.level", 3);
      // ConfigurableBonus parses this name with BonusBoostType.valueOf. The name must also exist
      // there, or the boost is logged and skipped.
      file.addDefault("sets.example.boosts.1.type", MaskBoostType.DAMAGE_RESISTANCE.name());
      file.addDefault("sets.example.boosts.1.chance", 100);
      // With value 0.3, the boost description shows {value_tenth} as round(3.0, 1) and
      // {value_as_percent} as round(30.0, 1) followed by "%".
      file.addDefault("sets.example.boosts.1.value", 0.3);
    }
  }
}
