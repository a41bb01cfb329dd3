/*
 * Builds a special armour set from one config section. The constructor reads id, name, colours,
 * boosts and enchants, then makes one template item whose {boosts} lore line expands into one line
 * per boost. From that template it derives four pieces with their placeholders filled, their
 * material swapped and custom enchants applied. The getters go through getItem, which applies the
 * vanilla enchants on each call and wraps a clone of the stored stack.
 */
package net.syneren.common.specials.bonus.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.VanillaEnchant;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.specials.bonus.data.AbstractSetBonus;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class ConfigurableBonus extends AbstractSetBonus implements ImprovedSetBonus {

  private final String internalName;
  private final String name;
  private final List<BonusBoost> boosts = new ArrayList<>();
  private final Map<Enchantment, Integer> enchants = new HashMap<>();
  /**
   * Values for the 1-based {color_N} placeholders. Defaults to a single "&a" when the key is
   * missing.
   */
  private final List<String> colors;
  /**
   * Colour codes passed to ImprovedSetBonus.colorize. An empty list, which getStringList gives for
   * a missing key, turns off <colorize:...> handling.
   */
  private final List<String> colorized;
  /**
   * Maps the piece names "Helmet", "Chestplate", "Leggings" and "Boots" to finished items. The
   * getters look them up by these exact keys.
   */
  private final Map<String, ItemStack> armor = new HashMap<>();
  /**
   * The lazy group matches the shortest text up to the first ">", so several markers on one line
   * stay separate.
   */
  private static final String PATTERN = "<colorize:(.*?)>";

  public ConfigurableBonus(ConfigurationSection section) {
    // id and armor are required, and the exception reaches the caller. name is not checked and may
    // be null.
    if (!section.contains("id")) {
      throw new UnsupportedOperationException("Set needs an ID");
    }
    this.internalName = section.getString("id");
    this.name = section.getString("name");
    if (!section.contains("armor")) {
      throw new UnsupportedOperationException("Set needs an armor piece");
    }
    if (section.contains("colors")) {
      this.colors = section.getStringList("colors");
    } else {
      this.colors = Collections.singletonList("&a");
    }
    this.colorized = section.getStringList("colorized");
    this.enchants.clear();
    ConfigurationSection boostSection = section.getConfigurationSection("boosts");
    // A missing boosts section gives an empty loop, not an exception.
    for (String boostId : boostSection == null ? Collections.<String>emptySet() : boostSection.getKeys(false)) {
      try {
        // An unknown type name makes valueOf throw IllegalArgumentException. The catch below logs
        // it and skips only that boost. Without chance or value keys, the BonusBoost keeps its own
        // defaults.
        BonusBoostType boostType = BonusBoostType.valueOf(section.getString("boosts." + boostId + ".type"));
        BonusBoost bonusBoost = new BonusBoost(boostType);
        if (section.contains("boosts." + boostId + ".chance")) {
          bonusBoost.setChance(section.getDouble("boosts." + boostId + ".chance"));
        }
        if (section.contains("boosts." + boostId + ".value")) {
          bonusBoost.setValue(section.getDouble("boosts." + boostId + ".value"));
        }
        this.boosts.add(bonusBoost);
      } catch (IllegalArgumentException e) {
        Logger.red("Invalid bonus boost type found in config.");
      }
    }
    String boostDisplay = section.getString("boost-display", " &8\u25aa &f{boost}");
    ConfigItem configItem = new ConfigItem(section, "armor");
    ItemBuilder itemBuilder = ItemBuilder.of(configItem);
    // Each boost becomes one lore line. Its type description has {value_tenth},
    // {value_as_percent}, {chance}, {value} and {color_N} filled, and the result is put into
    // boostDisplay as {boost}. For example, a chance of 0.5 shows round(50.0, 1) followed by "%".
    itemBuilder.replaceLore("{boosts}", () -> {
      List<String> boostLore = new ArrayList<>();
      for (BonusBoost boost : this.boosts) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.append("{value_tenth}", Util.round((boost.getValue() * 10), 1) + "");
        placeholderBuilder.append("{value_as_percent}", Util.round((boost.getValue() * 100), 1) + "%");
        placeholderBuilder.append("{chance}", Util.round((boost.getChance() * 100), 1) + "%");
        placeholderBuilder.append("{value}", Double.valueOf(boost.getValue()));
        for (int i = 0; i < this.colors.size(); i++) {
          placeholderBuilder.append("{color_" + (i + 1) + "}", this.colors.get(i));
        }
        String boostedLore = Util.placeholder(boost.getType().getDescription(), placeholderBuilder.getPlaceholders());
        boostLore.add(Util.placeholder(boostDisplay, new PlaceholderBuilder().append("{boost}", boostedLore)));
      }
      return boostLore.toArray(new String[0]);
    });

    // Enchant names are upper-cased before lookup. Any exception, such as a missing enchant name,
    // drops that entry silently.
    if (section.contains("armor.enchants")) {
      for (String key : section.getConfigurationSection("armor.enchants").getKeys(false)) {
        try {
          this.enchants.put(Enchantment.getByName(section.getString("armor.enchants." + key + ".enchant").toUpperCase(Locale.ROOT)), section.getInt("armor.enchants." + key + ".level"));
        } catch (Exception ignored) {
        }
      }
    }
    for (String types : new String[]{"Helmet", "Chestplate", "Leggings", "Boots"}) {
      ItemBuilder typeArmor = new ItemBuilder(itemBuilder.toItemStack());
      PlaceholderBuilder append = new PlaceholderBuilder().append("{piece}", types);
      for (int i = 0; i < this.colors.size(); i++) {
        append.append("{color_" + (i + 1) + "}", this.colors.get(i));
      }
      List<ObjectSet<String, String>> placeholders = append.getPlaceholders();
      // Name and lore come from the template, which still holds {piece}, not from typeArmor. That
      // way each pass fills placeholders for its own piece.
      String name = itemBuilder.toItemStack().getItemMeta().getDisplayName();
      List<String> lore = itemBuilder.getLore();
      // With colorized codes, handleColorize fills the placeholders before recolouring the
      // markers. Otherwise name and lore are set with the placeholders directly.
      if (!this.colorized.isEmpty()) {
        typeArmor.setName(this.handleColorize(itemBuilder.toItemStack().getItemMeta().getDisplayName(), placeholders), placeholders);
        List<String> newLore = new ArrayList<>();
        for (String s : lore) {
          newLore.add(this.handleColorize(s, placeholders));
        }
        typeArmor.setLore(newLore, placeholders);
      } else {
        typeArmor.setName(name, placeholders);
        typeArmor.setLore(lore, placeholders);
      }
      ItemStack itemStack = typeArmor.toItemStack();
      try {
        // The template material's prefix is joined with the piece name. For example,
        // DIAMOND_CHESTPLATE gives DIAMOND, and the Helmet pass tries DIAMOND_HELMET. If no such
        // material exists, the exception is ignored and the material is left unchanged.
        typeArmor.setType(Material.valueOf(itemStack.getType().name().split("_")[0] + "_" + types.toUpperCase(Locale.ROOT)));
      } catch (Exception ignored) {
      }
      if (section.contains("armor.custom-enchants")) {
        for (String key : section.getConfigurationSection("armor.custom-enchants").getKeys(false)) {
          try {
            // Custom enchants are resolved by name through the enchant handler. An unknown name
            // yields null and is skipped, and each enchant returns the stack that is carried
            // forward.
            GrizzlyEnchant enchantment = Core.getEnchantHandler().getGrizzlyEnchant(section.getString("armor.custom-enchants." + key + ".enchant"));
            int level = section.getInt("armor.custom-enchants." + key + ".level");
            if (enchantment == null) {
              continue;
            }
            itemStack = enchantment.enchant(level, itemStack);
          } catch (Exception ignored) {
          }
        }
      }
      this.armor.put(types, itemStack);
    }
  }

  @Override
  public ItemBuilder getHelmet() {
    return this.getItem("Helmet");
  }

  @Override
  public ItemBuilder getChestPlate() {
    return this.getItem("Chestplate");
  }

  @Override
  public ItemBuilder getLeggings() {
    return this.getItem("Leggings");
  }

  @Override
  public ItemBuilder getBoots() {
    return this.getItem("Boots");
  }

  /**
   * Returns the live list that the {boosts} lore supplier reads.
   */
  @Override
  public List<BonusBoost> getBoosts() {
    return this.boosts;
  }

  /**
   * Returns null for a piece key not in armor. Only enchantments that VanillaEnchant can map are
   * applied, and this happens on every call.
   */
  private ItemBuilder getItem(String type) {
    ItemStack itemStack = this.armor.get(type);
    if (itemStack == null) {
      return null;
    }
    for (Map.Entry<Enchantment, Integer> entry : this.enchants.entrySet()) {
      VanillaEnchant vanillaEnchant = VanillaEnchant.getByEnchant(entry.getKey());
      if (vanillaEnchant != null) {
        itemStack = vanillaEnchant.enchant(entry.getValue(), itemStack);
      }
    }
    return new ItemBuilder(itemStack.clone());
  }

  /**
   * Placeholders are filled first, then each <colorize:text> marker is stripped and every
   * occurrence of its text is replaced with the colorized form. For example, "<colorize:Bape>
   * Helmet" becomes "Bape Helmet" and then colorize("Bape") followed by " Helmet".
   */
  private String handleColorize(String string, List<ObjectSet<String, String>> placeholderBuilder) {
    if (this.colorized.isEmpty()) {
      return string;
    }
    string = Util.placeholder(string, placeholderBuilder);
    Pattern pattern = Pattern.compile(PATTERN);
    Matcher matcher = pattern.matcher(string);
    while (matcher.find()) {
      String group = matcher.group(1);
      String newText = string.replace(matcher.group(), group);
      string = newText.replace(group, ImprovedSetBonus.colorize(group, this.colorized.toArray(new String[0])));
    }
    return string;
  }

  @Override
  public String getInternalName() {
    return this.internalName;
  }

  @Override
  public String getName() {
    return this.name;
  }

  /**
   * This getter and the three below return the internal collections themselves, so changes made by
   * callers change this bonus.
   */
  public Map<Enchantment, Integer> getEnchants() {
    return this.enchants;
  }

  public List<String> getColors() {
    return this.colors;
  }

  public List<String> getColorized() {
    return this.colorized;
  }

  public Map<String, ItemStack> getArmor() {
    return this.armor;
  }
}
