/*
 * Grants the member a personal booster of the configured type, multiplier and duration through the
 * boosters manager.
 */
package net.syneren.common.modules.modules.fragments.ability;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;

public class FragmentBoosterAbility extends FragmentAbility {

    private final double multiplier;
    private final long duration;
    private final BoosterType boosterType;

    @Override
    public boolean activate(Member member) {
        Booster booster = new Booster();
        booster.setBoosterType(boosterType);
        booster.setMultiplier(multiplier);
        booster.setDuration(duration);
        booster.setExpires(-1);
        booster.setActiveType(ActiveType.PERSONAL);
        //TODO move to boosterManager?
        ActiveBooster activeBooster = Core.getBoostersManager().getActiveBooster(boosterType, ActiveType.PERSONAL);
        if (activeBooster != null && activeBooster.getOwnerName().equalsIgnoreCase(member.getName())) {
            member.msgPrefix("&c", "You can not activate this ability as you currently already have a personal " + boosterType.getName() + " booster active.");
            return false;
        }

        // Otherwise the booster is started for the member's booster profile and the ability counts
        // as used.
        Core.getBoostersManager().activateBooster(Members.getMember(member, BoosterMember.class), booster, boosterType);
        return true;
    }

    public FragmentBoosterAbility(double multiplier, long duration, BoosterType boosterType) {
        this.multiplier = multiplier;
        this.duration = duration;
        this.boosterType = boosterType;
    }
}
