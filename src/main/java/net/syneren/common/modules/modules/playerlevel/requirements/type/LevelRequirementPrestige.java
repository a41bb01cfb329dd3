/*
 * Level requirement that counts prestiges. It supplies only the PRESTIGE type and a description
 * template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementPrestige extends LevelRequirement {

  public LevelRequirementPrestige(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.PRESTIGE;
  }

  @Override
  public String getDescription() {
    // In this template, {x} sits where the prestige count is shown.
    return "Prestige {x} times";
  }
}
