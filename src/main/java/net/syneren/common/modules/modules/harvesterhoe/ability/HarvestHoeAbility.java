/*
 * Contract for harvester hoe abilities. activate first checks the member's shared cooldown, then
 * passes getChance to Chance.chance, and calls onAbility only if both checks pass. Implementations
 * supply the chance, the effect and a crops flag.
 */
package net.syneren.common.modules.modules.harvesterhoe.ability;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.time.Time;

import org.bukkit.inventory.ItemStack;

public interface HarvestHoeAbility extends NamedIdentifiable {
    void onAbility(HarvesterHoeEvent e, Member member);

    default double getChance(HarvesterHoe hoe, HarvesterHoeEvent e){
        return getChance(hoe, e.getItem());
    }

    double getChance(HarvesterHoe hoe, ItemStack item);

    default String getTickCooldown() {
        return "HOE_ABILITY_COOLDOWN";
    }

    /**
     * The cooldown is read from the member's last tick under getTickCooldown(); any positive
     * remaining time blocks activation. Nothing here starts that cooldown.
     */
    default boolean isOnCooldown(Member member) {
        long cooldown = Time.calculateRemaining(member.getLastTickedNew(getTickCooldown()));
        return cooldown > 0;
    }

    boolean isForCrops();

    void setForCrops(boolean value);

    default boolean canBeActivated(HarvesterHoeEvent e) {
        if (isOnCooldown(e.getMember()))
            return false;

        // The cooldown is checked first, so a member still on cooldown never rolls the chance.
        return Chance.chance(getChance(e.getHarvesterHoe(), e));
    }

    default void activate(HarvesterHoeEvent e){
        if (!canBeActivated(e))
            return;

        onAbility(e, e.getMember());
    }
}
