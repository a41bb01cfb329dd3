/*
 * Activates a personal triple money booster for the player as a pet ability. It follows the same
 * steps as the experience variant, using BoosterType.MONEY. The booster is built before the
 * manager is asked for the current personal money booster. If that booster's owner name matches
 * the player's, ignoring case, activation is blocked with a message and the method returns false.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

public class PetMoneyMultiplierActivation implements PetAbilityActivation {

    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {

        Booster booster = new Booster();
        booster.setBoosterType(BoosterType.MONEY);
        booster.setMultiplier(3.0);
        if (pet.getLevel() > 1) {
            // Timer seconds become milliseconds, plus 5 per level: timer 30 at level 4 gives 30000
            // + 20 = 30020.
            booster.setDuration(TimeUnit.SECONDS.toMillis(ability.getTimer()) + (5L * pet.getLevel()));
        } else {
            // Level 1 or lower takes only the timer, e.g. 30000 for a 30 second timer.
            booster.setDuration(TimeUnit.SECONDS.toMillis(ability.getTimer()));
        }
        booster.setExpires(-1);
        booster.setActiveType(ActiveType.PERSONAL);
        ActiveBooster activeBooster = Core.getBoostersManager().getActiveBooster(BoosterType.MONEY, ActiveType.PERSONAL);
        // A booster owned by another player does not block activation. Any non-null result must
        // have an owner name for this comparison.
        if (activeBooster != null && activeBooster.getOwnerName().equalsIgnoreCase(member.getName())) {
            member.msgPrefix("&c", "You can not activate this pet ability as you currently already have a personal money booster active.");
            return false;
        }
        // Returns true once the booster is passed on; nothing here checks the manager's outcome.
        Core.getBoostersManager().activateBooster(Members.getMember(member, BoosterMember.class), booster, BoosterType.MONEY);
        return true;
    }
}
