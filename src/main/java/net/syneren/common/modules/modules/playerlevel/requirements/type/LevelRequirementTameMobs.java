/*
 * Level requirement for taming mobs, built on AbstractEntityTypeRequirement. The inherited
 * entityType field decides between the specific and the generic description.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementTameMobs extends AbstractEntityTypeRequirement {
  
  public LevelRequirementTameMobs(String identifier) {
    super(identifier);
  }
  
  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.TAME_MOBS;
  }
  
  @Override
  public String getDescription() {
    // A null entityType falls back to the generic "animals" wording.
    if (entityType != null) {
      return "Tame {x} {z}";
    }
    
    return "Tame {x} animals";
  }
}
