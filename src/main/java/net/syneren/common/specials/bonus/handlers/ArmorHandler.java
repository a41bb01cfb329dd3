/*
 * Listens for equip and unequip events to keep a member's active set bonuses and their stat boosts
 * in step with the armor worn. On equip, the first fully worn set from the bonus list is
 * activated, then speed and health boosts and the onEquip hooks are applied. On unequip, those
 * boosts are reverted before sets that are no longer fully worn are dropped. Set detection counts
 * armor pieces by NBT tag or display name, and it tags matching untagged pieces in place.
 */
package net.syneren.common.specials.bonus.handlers;

import java.util.ArrayList;

import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.specials.bonus.Bonuses;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.specials.bonus.data.SetBonus;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ArmorHandler implements Listener {

    private final Bonuses bonuses;

    public ArmorHandler(Bonuses bonuses) {
        this.bonuses = bonuses;
    }

    @EventHandler
    public void onPlayerEquipEvent(PlayerEquipEvent event) {
        BonusMember member = Members.getMember(event.getPlayer(), BonusMember.class);
        if (member == null) { return; }
        // Bonuses are checked in list order, and only the first fully worn set is activated per
        // event.
        for(SetBonus bonus : this.bonuses.getSetBonusList()) {
            if (hasAllBonusItems(bonus, member)) {
                member.addActiveBonus(bonus);
                bonus.equipMessage(member);
                break; //One bonus is enough
            }
        }

        // Applies boosts for each entry returned by getNewActiveBonuses, then calls that entry's
        // onEquip hook.
        for (ImprovedSetBonus newActiveBonus : member.getNewActiveBonuses()) {
            BonusBoost boost = newActiveBonus.getBoost(BonusBoostType.SPEED_BOOST);
            if (boost != null) {
                // The amplifier is the value minus one, so a value of 2 gives Speed II; the
                // duration is effectively unlimited until unequip removes it.
                member.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, (int) (boost.getValue()-1)));
            }

            BonusBoost healthBoost = newActiveBonus.getBoost(BonusBoostType.HEALTH_BOOST);
            if (healthBoost != null) {
                // Full health is read before max health changes, so a member at full health stays
                // full: a value of 3 raises max health to 26 and then fills it.
                boolean fill = member.getHealth() == member.getMaxHealth();
                member.setMaxHealth(20 + healthBoost.getValue() * 2);
                if (fill) {member.setHealth(member.getMaxHealth());}
            }
            newActiveBonus.onEquip(member);
        }
    }

    @EventHandler
    public void onPlayerUnequipEvent(PlayerUnequipEvent event) {
        BonusMember member = Members.getMember(event.getPlayer(), BonusMember.class);
        if (member == null) { return; }

        for (ImprovedSetBonus newActiveBonus : member.getNewActiveBonuses()) {
            BonusBoost boost = newActiveBonus.getBoost(BonusBoostType.SPEED_BOOST);
            if (boost != null) {
                // Removes any speed effect, whatever its source or amplifier.
                member.removePotionEffect(PotionEffectType.SPEED);
            }

            BonusBoost healthBoost = newActiveBonus.getBoost(BonusBoostType.HEALTH_BOOST);
            if (healthBoost != null) {
                // Subtracts value times two only while max health is above 20; for example, 26
                // goes back to 20 for a value of 3.
                if (member.getMaxHealth() > 20) {
                    member.setMaxHealth(member.getMaxHealth() - (healthBoost.getValue() * 2));
                }
            }
            newActiveBonus.onUnequip(member);
        }

        // Boosts are reverted first. Then bonuses whose armor is no longer complete are dropped,
        // iterating over a copy so that removal does not disturb the loop.
        if(member.isOnline() && member.getActiveBonuses() != null) {
            for (Bonus bonus : new ArrayList<>(member.getActiveBonuses())) {
                if (bonus instanceof SetBonus) {
                    SetBonus setBonus = (SetBonus) bonus;
                    if (!hasAllBonusItems(setBonus, member)) {
                        member.removeActiveBonus(bonus);
                    }
                }
            }
        }
    }

    /**
     * Counts the worn armor pieces that belong to the set and reports a full set at four or more.
     * Example: a tagged helmet plus three correctly named untagged pieces counts 4, and those
     * three pieces are tagged and written back.
     */
    private boolean hasAllBonusItems(SetBonus bonus, Member member) {
        int bonusItems = 0;

        boolean update = false;

        if (bonus instanceof ImprovedSetBonus) {
            ImprovedSetBonus improvedSetBonus = (ImprovedSetBonus) bonus;
            ItemStack[] itemStacks = member.getInventory().getArmorContents();
            for (int loop = 0; loop < itemStacks.length; loop++) {
                ItemStack item = itemStacks[loop];
                if (item == null || item.getType() == Material.AIR) { continue; }
                if (!item.hasItemMeta()) { continue; }
                SafeNBT nbt = SafeNBT.get(item);
                if (nbt != null) {
                    String setBonus = nbt.getString("setbonus");
                    // A matching setbonus tag counts the piece and skips the name comparison.
                    if (setBonus != null && setBonus.equals(improvedSetBonus.getInternalName())) {
                        bonusItems++;
                        continue; //Already good
                    }
                }
                // Fallback for pieces that lack the tag: each matching display name adds one and,
                // when NBT is available, upgrades the piece in the local armor array.
                for (String displayName : bonus.requiredArmorDisplayName()) {
                    if (item.getType() == Material.AIR) {continue; }
                    if (!item.hasItemMeta()) {continue; }
                    if (!item.getItemMeta().hasDisplayName()) { continue; }
                    String armorDisplayName = item.getItemMeta().getDisplayName();
                    if (displayName.equals(armorDisplayName)) {
                        bonusItems++;
                        if (nbt != null) {
                            update = true;
                            nbt.setString("setbonus", improvedSetBonus.getInternalName()); //Still have an empty nbt tag at least, so upgrade the item
                            itemStacks[loop] = nbt.apply(item);
                        }
                    }
                }

            }

            // Armor is written back once, and only when at least one piece was upgraded.
            if (update) {
                Logger.log("Update set for " + member.getName());
                member.getInventory().setArmorContents(itemStacks);
            }
        } else {
            // Sets that are not of the improved kind are matched by display name only, without
            // tagging.
            for (ItemStack item : member.getInventory().getArmorContents()) {
                for (String displayName : bonus.requiredArmorDisplayName()) {
                    if (item != null && item.getType() != Material.AIR && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                        String armorDisplayName = item.getItemMeta().getDisplayName();
                        if (displayName.equals(armorDisplayName)) {
                            bonusItems++;
                        }
                    }
                }
            }
        }
        return bonusItems >= 4;
    }
}
