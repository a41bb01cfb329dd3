/*
 * Level requirement where the player hands over items. hasRequirement passes once a stored
 * "completed" progress flag is true, or otherwise when the inventory holds every required stack.
 * After a level-up, the stacks are removed and the flag is set, so the requirement stays met once
 * the items are gone.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.item.PlayerInventoryHelper;

import org.bukkit.inventory.ItemStack;

public class LevelRequirementTakeItem extends AbstractLevelRequirementItem {

  public LevelRequirementTakeItem(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.TAKE_ITEM;
  }

  @Override
  public boolean hasRequirement(LevelEntity entity, Member member) {
    //If the completed flag is set, then they have given all items
    try {
      // If there is no progress entry, the NullPointerException is caught and the check falls
      // through to the inventory.
      Boolean completed = entity.getRequirementProgress(getIdentifier()).getProgress("completed", Boolean.class);
      if (completed != null && completed) {
        return true;
      }
    } catch (NullPointerException ignored) {}

    //Otherwise, check that every required item is in the inventory
    int done = 0;

    for (ItemStack itemStack : getRequiredItems()) {
      // Each required stack is checked on its own. For example, stacks of 16 and 4 must each be
      // present in full.
      if (PlayerInventoryHelper.amountItems(member, itemStack, true) >= itemStack.getAmount()) {
        done++;
      }
    }

    // done never exceeds the list size, so this is true only when every stack matched. An empty
    // list gives 0 == 0 and passes.
    return Math.min(done, getRequiredItems().size()) == getRequiredItems().size();
  }

  @Override
  public String getDescription() {
    return "&7Give {z}";
  }

  @Override
  public void afterLevelUp(LevelEntity entity, Member member) {
    takeItems(entity, member);
  }

  public void takeItems(LevelEntity entity, Member member) {
    for (ItemStack itemStack : getRequiredItems()) {
      PlayerInventoryHelper.removeItem(itemStack, itemStack.getAmount(), member);
    }

    // The flag is set after the items are removed, so later checks pass without the items.
    entity.addLevelProgress(getIdentifier(), "completed", true);
  }

}
