/*
 * Level requirement that counts rankups. It supplies only the RANKUP type and a description
 * template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementRankup extends LevelRequirement {

  public LevelRequirementRankup(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.RANKUP;
  }

  @Override
  public String getDescription() {
    // In this template, {x} sits where the number of rankups is shown.
    return "Rankup {x} times";
  }
}
