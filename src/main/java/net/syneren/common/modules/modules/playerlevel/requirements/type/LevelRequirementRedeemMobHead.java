/*
 * Level requirement for redeeming mob heads, optionally of one MobType. This class has no config
 * loading of its own, and mobType is assigned only through setMobType. Whether mobType is set
 * decides the description template and whether {z} is filled with the mob's name.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.mob.MobType;

public class LevelRequirementRedeemMobHead extends LevelRequirement {

  /**
   * Private and assigned only by setMobType. Null selects the generic wording.
   */
  @Nullable
  private MobType mobType;

  public LevelRequirementRedeemMobHead(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.REDEEM_MOB_HEADS;
  }

  @Override
  public String getDescription() {
    if (mobType != null) {
      return "Redeem {x} {z} Mob Heads";
    }

    return "Redeem {x} Mob Heads";
  }

  @Override
  public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
    // Without a mob type, the chosen template has no {z}, so an empty builder is enough.
    if (mobType == null) {
      return new PlaceholderBuilder();
    }

    // Fills {z} with the mob type's name, passed through parseNull.
    return new PlaceholderBuilder().append("{z}", parseNull(mobType.getName()));
  }

  @Nullable
  public MobType getMobType() {
    return mobType;
  }

  public void setMobType(@Nullable MobType mobType) {
    this.mobType = mobType;
  }
}
