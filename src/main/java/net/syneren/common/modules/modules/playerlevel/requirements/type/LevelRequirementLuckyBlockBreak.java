/*
 * Level requirement for breaking lucky blocks. It overrides only its type constant and its
 * description template. Configuration loading, progress tracking and completion checks come from
 * the inherited LevelRequirement behaviour.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementLuckyBlockBreak extends LevelRequirement {

  public LevelRequirementLuckyBlockBreak(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    // Links this requirement to the LUCKY_BLOCK_BREAK type.
    return RequirementTypeImpl.LUCKY_BLOCK_BREAK;
  }

  @Override
  public String getDescription() {
    return "Break {x} Lucky Blocks";
  }
}
