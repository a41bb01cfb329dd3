/*
 * Applies the hunter skill's combat effects. On dungeon hits it rolls double damage and a splash
 * to nearby entities. On boss hits it rolls a one-third health cut from level 75 and otherwise a
 * poison tick from level 25. It also cancels attacks by frozen bosses. Each effect except the last
 * first fires a SkillAbilityActivateEvent, which can cancel it.
 */
package net.syneren.common.modules.modules.skills.skills.hunter;

import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.events.custom.BossAttackEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPlayerDamageEntityEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;

public class HunterAbility extends AbstractSkillAbility {

    public HunterAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    /**
     * The level is passed as the chance with no scaling, e.g. level 30 gives 30, and level 100
     * gives 100.
     */
    public boolean doDoubleDamage(SkillMember member) {
        int level = getLevel(member);
        return Chance.chance(level);
    }

    @EventHandler
    public void onPlayerDamageEntity(DungeonPlayerDamageEntityEvent e) {
        SkillMember member = getMember(e.getDamager());
        if (member == null) {
            return;
        }

        // The activation event fires on every hit before either roll, so a cancel blocks both the
        // doubling and the splash.
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getDamager(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        if (doDoubleDamage(member)) {
            // double damage
            e.setDamage(e.getDamage() * 2);
        }

        // Level 50 gives 5.0; from level 100 up the cap holds it at 10.
        double chance = Math.min(getLevel(member) * 0.1, 10);
        if (Chance.chance(chance)) {
            for (LivingEntity nearbyEntity : e.getEntity().findNearbyEntities()) {
                // The damage is read after any doubling, so a doubled hit also splashes at the
                // doubled amount.
                nearbyEntity.damage(e.getDamage());
            }
        }
    }

    @EventHandler
    public void onBossDamageIncrease(BossTakeDamageEvent e) {
        if (e.getDamager() == null) {
            return;
        }

        int level = getLevel(getMember(e.getDamager()));
        if (level >= 75) {
            // From level 75, level × 0.005 is already 0.375, so the minimum is always 0.0125.
            double chance = Math.min(level * 0.005, 0.0125);
            if (Chance.chance(chance)) {
                SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getDamager(), this);
                Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
                if (skillAbilityActivateEvent.isCancelled()) {
                    return;
                }

                // The cut takes a third of the boss's current health, e.g. 900 health takes 300.
                // The return after it skips the poison roll for that hit.
                e.getBoss().damage(e.getDamager(), new DamageValue(e.getBoss().getHealth() / 3.0, true));
                e.getDamager().msg("&c&lDecapitation! You cut down the boss his health in 3 with your Decapitation ability.");
                return;
            }
        }

        if (level < 25) {
            return;
        }

        // Level 25 gives 1.25, and the 3.75 cap is reached at level 75.
        double chance = Math.min(level * 0.05, 3.75);
        if (Chance.chance(chance)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getDamager(), this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) {
                return;
            }

            e.getBoss().poisonTick(e.getDamager());
        }
    }

    @EventHandler
    public void onBossAttack(BossAttackEvent e) {
        // Frozen bosses have every attack cancelled, with no level or activation check.
        if (e.getBoss().isFrozen()) {
            e.setCancelled(true);
        }
    }
}
