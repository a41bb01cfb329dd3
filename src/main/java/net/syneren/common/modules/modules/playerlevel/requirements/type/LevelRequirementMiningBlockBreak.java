/*
 * Level requirement for breaking one configured kind of mining block. loadFromConfig turns the
 * material name into a MiningBlockType through MiningBlockModule and reads a display name. It
 * throws NullPointerException as soon as either one is missing. The display name then fills the
 * {z} slot of the description. The module lookup runs before the base loading, so a missing module
 * stops loading before any inherited fields are read.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementMiningBlockBreak extends LevelRequirement {

  /**
   * Keeps the raw material name from the config alongside the resolved blockType.
   */
  private String material;

  private MiningBlockType blockType;

  private String displayName;

  public LevelRequirementMiningBlockBreak(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.MINING_BLOCK_BREAK;
  }

  @Override
  public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    // This is checked first because without the module no block name can be resolved.
    MiningBlockModule miningBlockModule = Core.getModuleManager().get(MiningBlockModule.class);
    if (miningBlockModule == null) {
      throw new NullPointerException("Could not get MiningBlockModule");
    }

    super.loadFromConfig(module, config);
    material = config.getString("material");
    // If the module does not recognise the name, this returns null and loading stops, with the
    // material named in the exception message.
    MiningBlockType blockType = miningBlockModule.getTypeByName(material);
    if (blockType == null) {
      throw new NullPointerException("Could not get blockType " + material);
    }

    this.blockType = blockType;
    // The key is the lowercase "displayname". It is required because getPlaceholders uses it for
    // {z}.
    displayName = config.getString("displayname");
    if (displayName == null) {
      throw new NullPointerException("Could not get displayName");
    }
  }

  @Override
  public String getDescription() {
    return "Break {x} {z}";
  }

  @Override
  public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
    // Starts a new builder instead of extending super.getPlaceholders, so the result carries only
    // {z}.
    return new PlaceholderBuilder().append("{z}", parseNull(displayName));
  }

  public String getMaterial() {
    return material;
  }

  public MiningBlockType getBlockType() {
    return blockType;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setMaterial(String material) {
    this.material = material;
  }

  public void setBlockType(MiningBlockType blockType) {
    this.blockType = blockType;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }
}
