/*
 * Level requirement for smelting items, optionally limited to one Material. loadFromConfig reads
 * an optional material key through EssAPI and stops loading if the name is unknown. Whether
 * material is set then decides both the description template and whether {z} is supplied, with {z}
 * showing a capitalised item name.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementSmeltItem extends LevelRequirement {

  /**
   * Null when the config has no material key. Null selects the generic "items" wording.
   */
  @Nullable
  private Material material;

  public LevelRequirementSmeltItem(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.SMELT_ITEM;
  }

  @Override
  public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    super.loadFromConfig(module, config);

    // If the key is absent, material keeps its current value, which is null on a fresh instance.
    // If the name cannot be resolved, loading throws with that name in the message.
    if (config.contains("material")) {
      String configString = config.getString("material");
      material = EssAPI.getMaterial(configString);
      if (material == null) {
        throw new NullPointerException("Could not find material " + configString);
      }
    }
  }

  @Override
  public String getDescription() {
    if (material != null) {
      return "Smelt {x} {z}";
    }

    return "Smelt {x} items";
  }

  @Override
  public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
    // Without a material, the chosen template has no {z}, so an empty builder is enough.
    if (material == null) {
      return new PlaceholderBuilder();
    }

    // The looked-up item name goes through parseNull, then its first letter is capitalised before
    // it fills {z}.
    return new PlaceholderBuilder().append(
        "{z}",
        StringUtil.capitalizeFirstLetter(parseNull(ItemNames.lookup(material)))
    );
  }

  @Nullable
  public Material getMaterial() {
    return material;
  }

  public void setMaterial(@Nullable Material material) {
    this.material = material;
  }
}
