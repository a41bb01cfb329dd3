/*
 * Level requirement for breaking blocks, optionally limited to one Material. loadFromConfig reads
 * an optional material key through EssAPI and stops loading if the name is unknown. Whether
 * material is set then decides both the description template and whether a {z} placeholder is
 * supplied.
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
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementPrisonBlockBreak extends LevelRequirement {

  /**
   * Null when the config has no material key. Null selects the generic "blocks" wording.
   */
  @Nullable
  private Material material;

  public LevelRequirementPrisonBlockBreak(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.PRISON_BLOCK_BREAK;
  }

  @Override
  public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    super.loadFromConfig(module, config);

    // If the key is absent, material keeps its current value, which is null on a fresh instance.
    // If the key is present but cannot be resolved, loading throws with that name in the message.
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
      return "Break {x} {z}";
    }

    return "Break {x} blocks";
  }

  @Override
  public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
    // With no material, the chosen template has no {z}, so an empty builder is enough.
    if (material == null) {
      return new PlaceholderBuilder();
    }

    // The {z} text is the looked-up item name, passed through parseNull.
    return new PlaceholderBuilder().append("{z}", parseNull(ItemNames.lookup(material)));
  }

  @Nullable
  public Material getMaterial() {
    return material;
  }

  public void setMaterial(@Nullable Material material) {
    this.material = material;
  }
}
