/*
 * Rolls the gambling skill's level-based crate bonuses and announces them to the player. One
 * handler changes crate rewards before they are given. A second grants re-roll tokens on lucky
 * block breaks from level 25 upward. A third reports the extra rewards of a lucky crate roll.
 * Before a reward is changed or announced, a SkillAbilityActivateEvent is fired so other listeners
 * can veto it.
 */
package net.syneren.common.modules.modules.skills.skills.gambling;

import net.syneren.common.events.LuckyBlockBreakEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.crates.CratesMember;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.item.ItemNames;
import net.jartex.crates.events.PlayerCrateLuckyEvent;
import net.jartex.crates.events.PlayerPreCrateRewardEvent;
import net.jartex.crates.object.CrateItem;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;

public class GamblingAbility extends AbstractSkillAbility {

    public GamblingAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onReceiveCrateReward(PlayerPreCrateRewardEvent e) {
        // The chance grows by 0.25 per level, e.g. level 20 gives 5.0; Chance.chance reads it as a
        // percentage.
        double chance = 0.25 * getLevel(getMember(e.getPlayer()));
        // The activation event is fired only after the roll succeeds, so a cancel leaves the crate
        // rewards untouched.
        if (Chance.chance(chance)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) {
                return;
            }
            e.setRewards(1);
        }
    }

    @EventHandler
    public void onReceiveCrateReward(LuckyBlockBreakEvent e) {
        // Players below level 25 never get tokens, so the chance below starts at 3.75 (0.15 × 25).
        if (getLevel(getMember(e.getMember())) < 25) {
            return;
        }

        CratesMember member = Members.getMember(e.getMember(), CratesMember.class);
        // Players without crates data are skipped, because the token count lives in their
        // CratesMemberData.
        if (member == null) {
            return;
        }

        if (Chance.chance(0.15 * getLevel(getMember(e.getMember())))) {
            // The token count is read again after the increment, so the message shows the new
            // total, e.g. 2 becomes 3.
            member.getCratesMemberData().setGlobalTokensActive(member.getCratesMemberData().getGlobalTokensActive() + 1);
            member.msgPrefix("&a", "&a&lWoo-hoo!&a Your Gambling Skill gave you a re-roll token. You now have " + member.getCratesMemberData().getGlobalTokensActive() + " re-rolls waiting.");
        }
    }

    @EventHandler
    public void onReceivedLucky(PlayerCrateLuckyEvent e) {
        // No level or chance check here: the activation event is fired on every lucky roll, and
        // only its cancellation stops the message.
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        SkillMember member = getMember(e.getPlayer());
        member.msgPrefix("&a", "&a&lWoo-hoo!&a Your earned extra crate rewards!");
        // Each extra reward is listed on its own line by its item name.
        for (CrateItem extraReward : e.getExtraRewards()) {
            member.msg(" &7" + ItemNames.lookup(extraReward.getItem()));
        }
    }
}
