/*
 * Requires every configured item stack to be in the member's inventory in at least its stack
 * amount. getTotal counts how many required stacks are satisfied, and hasRequirement passes only
 * when that count reaches the list size.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.item.PlayerInventoryHelper;

import org.bukkit.inventory.ItemStack;

public class LevelRequirementHasItem extends AbstractLevelRequirementItem {

    public LevelRequirementHasItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAS_ITEM;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // With three required stacks and two satisfied, 2 < 3 fails; an empty list gives 0 >= 0
        // and passes.
        return getTotal(member) >= getRequiredItems().size();
    }

    @Override
    public String getDescription() {
        return "Have {z} in your inventory";
    }

    private int getTotal(Member member) {
        int done = 0;
        for (ItemStack itemStack : getRequiredItems()) {
            if (PlayerInventoryHelper.amountItems(member, itemStack, true) >= (itemStack.getAmount()))
                done++;
        }

        return Math.min(done, getRequiredItems().size());
    }

}
