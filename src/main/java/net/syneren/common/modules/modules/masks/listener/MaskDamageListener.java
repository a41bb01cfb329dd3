/*
 * Applies the effects of worn masks as Bukkit and plugin events fire. Each handler resolves the
 * event's player, defender or attacker to a BonusMember, reads its active bonuses of type Mask or
 * BossMask, and looks up boosts by BonusBoostType. A boost that returns null is skipped, and many
 * boosts must also pass a chance roll before they act. Several masks can be active at once, so
 * their multipliers stack in list order on the same event value. MaskListener adds masks to the
 * active list on equip and removes them on unequip.
 */
package net.syneren.common.modules.modules.masks.listener;

import java.util.List;

import net.syneren.common.events.MemberEarnSkillsExp;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossMask;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.modules.modules.mobheads.events.PreMobHeadEvent;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class MaskDamageListener implements Listener {


    /**
     * Cancels environmental damage for masks that grant an immunity. Only the presence of the
     * boost matters; its chance and value are not read. Fire immunity covers standing in fire,
     * burning and lava.
     */
    @EventHandler
    public void onEntityRegularDamage(EntityDamageEvent e) {

        BonusMember target = Members.getMember(e.getEntity(), BonusMember.class);

        if (target != null) {

            List<Mask> masks = target.getActiveBonuses(Mask.class);

            for (Mask mask : masks) {
                // A mask whose shouldBeActive check fails for this member is skipped, even though
                // it is in the active list.
                if (mask == null || !mask.shouldBeActive(target)) continue;

                if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                    BonusBoost fallDamage = mask.getBoost(BonusBoostType.IMMUNE_FALLDAMAGE);
                    if (fallDamage != null) {
                        // Setting the damage to 0 as well as cancelling means any listener that
                        // still receives the cancelled event reads no damage.
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }

                if (e.getCause() == EntityDamageEvent.DamageCause.POISON) {
                    BonusBoost poison = mask.getBoost(BonusBoostType.IMMUNE_POISON);
                    if (poison != null) {
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }

                if (e.getCause() == EntityDamageEvent.DamageCause.FIRE || e.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK || e.getCause() == EntityDamageEvent.DamageCause.LAVA) {
                    BonusBoost fire = mask.getBoost(BonusBoostType.IMMUNE_FIRE);
                    if (fire != null) {
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }

            }

        }

    }


    /**
     * Handles entity-on-entity hits in two passes: the defender's masks first, then the
     * attacker's. Both passes multiply e.getDamage() as it currently stands, so order matters. For
     * example, 10 damage with a 0.15 resistance and a 0.2 increase gives 10 × 0.85 = 8.5, then 8.5
     * × 1.2 = 10.2.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {

        BonusMember target = Members.getMember(e.getEntity(), BonusMember.class);
        // Either lookup may be null. Each pass checks its own member, so the attacker pass still
        // runs when the defender is not a member.
        BonusMember killer = Members.getMember(e.getDamager(), BonusMember.class);


        if (target != null) {

            List<Mask> masks = target.getActiveBonuses(Mask.class);

            for (Mask mask : masks) {
                if (mask == null || !mask.shouldBeActive(target)) continue;

                // Reduced Damage
                {
                    BonusBoost decreasedDamage = mask.getBoost(BonusBoostType.DAMAGE_RESISTANCE);
                    if (decreasedDamage != null && Chance.chanceZeroOne(decreasedDamage.getChance()))
                        e.setDamage(e.getDamage() * (1 - decreasedDamage.getValue()));
                }

                // Low Health Speed
                {
                    BonusBoost lowSpeedBoost = mask.getBoost(BonusBoostType.LOW_SPEEDBOOST);
                    // The low-health boosts act only at 10 health or less. Potion amplifiers are
                    // zero-based, so a value of 2 gives Speed II, and 160 ticks is 8 seconds.
                    if (lowSpeedBoost != null && target.getHealth() <= 10 && Chance.chanceZeroOne(lowSpeedBoost.getChance())) {
                        target.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 160, (int) (lowSpeedBoost.getValue() - 1)));
                    }
                }

                // Low Health Strength
                {
                    BonusBoost lowStrength=mask.getBoost(BonusBoostType.LOW_STRENGTH);
                    if (lowStrength != null && target.getHealth() <= 10 && Chance.chanceZeroOne(lowStrength.getChance())) {
                        target.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 160, (int) (lowStrength.getValue() - 1)));
                    }
                }

                // Low Health Absorbtion
                {
                    BonusBoost lowAbsorb=mask.getBoost(BonusBoostType.LOW_ABSORPTION);
                    if (lowAbsorb != null && target.getHealth() <= 10 && Chance.chanceZeroOne(lowAbsorb.getChance())) {
                        // Absorption uses the value as the amplifier directly, without subtracting
                        // one, so a value of 1 gives Absorption II for 300 ticks (15 seconds).
                        target.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 300,(int)lowAbsorb.getValue()));
                    }
                }

                // Low Health Recoil
                {
                    BonusBoost lowKnockback=mask.getBoost(BonusBoostType.LOW_KNOCKBACK);
                    if (lowKnockback != null && target.getHealth() <= 10 && Chance.chanceZeroOne(lowKnockback.getChance())) {
                        // Pushes every entity within 2 blocks of the defender on each axis. It
                        // skips the defender itself and any entity where WGAPI.allowsPVP is false.
                        for (Entity entities : target.getNearbyEntities(2, 2, 2)) {
                            if (e.getEntity().equals(entities)) continue; // Entity hit
                            if (!WGAPI.allowsPVP(entities)) continue;
                            Vector vector = new Vector(0, 1.3, 0);
                            // Each entity is thrown along its own facing direction, scaled by 3,
                            // plus 1.3 upward, rather than directly away from the defender.
                            entities.setVelocity(entities.getLocation().getDirection().multiply(3).add(vector));
                        }
                    }
                }


                // Low Health Regeneration
                {
                    BonusBoost lowRegen=mask.getBoost(BonusBoostType.LOW_REGEN);
                    // Regeneration also uses the value as the amplifier directly and lasts 100
                    // ticks (5 seconds).
                    if (lowRegen != null && target.getHealth() <= 10 && Chance.chanceZeroOne(lowRegen.getChance()))
                        target.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, (int) lowRegen.getValue()));
                }

            }

        }

        if (killer != null) {

            List<Mask> masks = killer.getActiveBonuses(Mask.class);

            for (Mask mask : masks) {
                if (mask == null || !mask.shouldBeActive(killer)) continue;

                // Increased Damage
                {
                    BonusBoost increasedDamage = mask.getBoost(BonusBoostType.DAMAGE_INCREASE);
                    // The increase applies to damage already lowered by the defender's masks, and
                    // each matching mask multiplies again.
                    if (increasedDamage != null && Chance.chanceZeroOne(increasedDamage.getChance()))
                        e.setDamage(e.getDamage() * (1 + increasedDamage.getValue()));
                }

                // Lifesteal
                {
                    BonusBoost lifestealDamage = mask.getBoost(BonusBoostType.DAMAGE_LIFESTEAL);
                    if (lifestealDamage != null && Chance.chanceZeroOne(lifestealDamage.getChance())) {
                        // Heals a tenth of the damage at this point, capped at the attacker's
                        // maximum health. For example, 10.2 damage heals 1.02. The fire, poison,
                        // bleed and slowed multipliers below come later, so they do not add to the
                        // heal.
                        killer.setHealth(Math.min(killer.getMaxHealth(), killer.getHealth() + (e.getDamage() / 10)));
                    }
                }

                // These increases depend on the defender's state, so they run only when the
                // defender is also a member.
                if (target != null) {

                    // Fire Damage
                    {
                        BonusBoost increasedDamageFire = mask.getBoost(BonusBoostType.DAMAGE_INCREASE_FIRE);
                        if (increasedDamageFire != null && Chance.chanceZeroOne(increasedDamageFire.getChance()) && target.getFireTicks() > 0)
                            e.setDamage(e.getDamage() * (1 + increasedDamageFire.getValue()));
                    }

                    // Poison Damage
                    {
                        BonusBoost increasedDamagePoison = mask.getBoost(BonusBoostType.DAMAGE_INCREASE_POISON);
                        if (increasedDamagePoison != null && Chance.chanceZeroOne(increasedDamagePoison.getChance()) && target.hasPotionEffect(PotionEffectType.POISON))
                            e.setDamage(e.getDamage() * (1 + increasedDamagePoison.getValue()));
                    }

                    // Bleed Damage
                    {
                        BonusBoost increasedDamageBleed = mask.getBoost(BonusBoostType.DAMAGE_INCREASE_BLEED);
                        // A defender counts as bleeding when any non-null value is stored under
                        // the "BLEEDING" key.
                        if (increasedDamageBleed != null && Chance.chanceZeroOne(increasedDamageBleed.getChance()) && target.getObject("BLEEDING") != null)
                            e.setDamage(e.getDamage() * (1 + increasedDamageBleed.getValue()));
                    }


                    // Slowed Damage
                    {
                        BonusBoost increasedDamageWhenSlowed = mask.getBoost(BonusBoostType.DAMAGE_INCREASE_SLOWED);

                        // This condition checks whether the attacker is slowed, not the defender.
                        if (increasedDamageWhenSlowed != null && Chance.chanceZeroOne(increasedDamageWhenSlowed.getChance()) && killer.hasPotionEffect(PotionEffectType.SLOW))
                            e.setDamage(e.getDamage() * (1 + increasedDamageWhenSlowed.getValue()));
                    }

                }

            }

        }

    }

    /**
     * LOWEST priority runs this before the event's other handlers, so later listeners see the
     * multiplied experience. The value is a plain multiplier: 7 experience with a value of 1.5
     * gives 10.5, which is truncated to 10.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDeath(StackedEntityDeathEvent e) {
        BonusMember member = Members.getMember(e.getKiller(), BonusMember.class);
        if (member != null) {
            List<Mask> masks = member.getActiveBonuses(Mask.class);
            for (Mask mask : masks) {
                BonusBoost boost = mask.getBoost(BonusBoostType.BOOST_EXP);
                if (boost != null && Chance.chanceZeroOne(boost.getChance()))
                    e.setDropExp((int) (e.getDropExp() * boost.getValue()));
            }
        }
    }

    @EventHandler
    public void onMoney(MemberSellItemEvent e) {
        BonusMember member = Members.getMember(e.getMember(), BonusMember.class);
        if (member != null) {
            List<Mask> masks = member.getActiveBonuses(Mask.class);
            for (Mask mask : masks) {
                if (mask != null) {
                    BonusBoost boost = mask.getBoost(BonusBoostType.BOOST_MONEY);
                    if (boost != null && Chance.chanceZeroOne(boost.getChance())) {
                        double boosted = e.getTotalSellPrice() * (boost.getValue() - 1);
                        // A bonus under 1 ends the whole handler, so masks later in the list are
                        // not checked for this sale.
                        if (boosted < 1) return;
                        member.addMoney(boosted, result -> {});
                    }
                }
            }
        }
    }

    @EventHandler
    public void onMobCoinsEarn(PreMobHeadEvent e) {
        // Only mob heads from kills credited to a player are boosted.
        if (e.getEntity().getKiller() == null) return;
        BonusMember member = Members.getMember(Members.getMember(e.getEntity().getKiller()), BonusMember.class);
        if (member != null) {
            List<Mask> masks = member.getActiveBonuses(Mask.class);
            for (Mask mask : masks) {
                if (mask != null) {
                    BonusBoost boost = mask.getBoost(BonusBoostType.BOOST_MOBCOINS);
                    if (boost != null && Chance.chanceZeroOne(boost.getChance())) {

                        // Rounds a fractional multiplier at random. A value of 2.3 leaves d = 0.3,
                        // so the amount is multiplied by 3 when Chance.chanceZeroOne(0.3) passes
                        // and by 2 otherwise. A whole value such as 2 gives d = 0, and ceil and
                        // floor both yield 2.
                        double d = boost.getValue() - Math.floor(boost.getValue());
                        int boost2 = Chance.chanceZeroOne(d) ? (int) Math.ceil(boost.getValue()) : (int) Math.floor(boost.getValue());
                        e.setAmount(e.getAmount() * boost2);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPotion(PotionSplashEvent e) {
        for (LivingEntity affectedEntity : e.getAffectedEntities()) {
            BonusMember member = Members.getMember(affectedEntity, BonusMember.class);
            if (member != null) {
                List<Mask> masks = member.getActiveBonuses(Mask.class);
                for (Mask mask : masks) {
                    if (mask != null) {
                        for (PotionEffect effect : e.getPotion().getEffects()) {
                            if (effect.getType().equals(PotionEffectType.SLOW)) {
                                BonusBoost boost = mask.getBoost(BonusBoostType.IMMUNE_SLOWNESS);
                                if (boost != null && Chance.chanceZeroOne(boost.getChance()))
                                    e.setIntensity(affectedEntity, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales skill experience by the boost value with no chance roll, truncated to a long. For
     * example, 100 with a value of 1.5 becomes 150.
     */
    @EventHandler
    public void onEarnSkill(MemberEarnSkillsExp e) {
        BonusMember member = Members.getMember(e.getMember(), BonusMember.class);
        if (member != null) {
            List<Mask> masks = member.getActiveBonuses(Mask.class);
            for (Mask mask : masks) {
                if (mask != null) {
                    BonusBoost boost = mask.getBoost(BonusBoostType.BOOST_SKILLS);
                    if (boost != null) e.setAmount((long) (e.getAmount() * boost.getValue()));
                }
            }
        }
    }

    /**
     * Boss masks use fixed rates instead of configured boosts, and a player's hits on a matching
     * boss deal 10% more. A mask matches when its boss type equals the boss's type or its full
     * list of boss types contains it. Two matching masks compound to 1.1 × 1.1 = 1.21.
     */
    @EventHandler
    public void onBossDamaged(BossTakeDamageEvent e) {
        Member damager = e.getDamager();
        if (damager == null) return;
        BonusMember member = Members.getMember(damager, BonusMember.class);
        if (member == null) return;
        List<BossMask> masks = member.getActiveBonuses(BossMask.class);
        for (BossMask mask : masks) {
            if (e.getBoss().getBossType() == mask.getBossType() || mask.getAllBossTypes().contains(e.getBoss().getBossType())) {
                e.setDamage(e.getDamage() * 1.1D);
            }
        }
    }

    /**
     * Each matching mask reduces hits from that boss by 5%.
     */
    @EventHandler
    public void onBossDamageMe(BossGiveDamageEvent e) {
        Member damaged = e.getDamaged();
        if (damaged == null) return;
        BonusMember member = Members.getMember(damaged, BonusMember.class);
        if (member == null) return;
        List<BossMask> masks = member.getActiveBonuses(BossMask.class);
        for (BossMask mask : masks) {
            if (mask.getBossType() == e.getBoss().getBossType() || mask.getAllBossTypes().contains(e.getBoss().getBossType())) {
                e.setDamage(e.getDamage() * 0.95D);
            }
        }
    }

    @EventHandler
    public void onBossLoot(BossGiveLootEvent e) {
        Member player = e.getPlayer();
        if (player == null) return;
        BonusMember member = Members.getMember(player, BonusMember.class);
        if (member == null) return;
        // Returns early when the member has no boss mask at all. Otherwise the loop adds 0.25 to
        // the loot multiplier for each matching mask, so two matching masks turn 1.0 into 1.5.
        BossMask activeBonus = member.getActiveBonus(BossMask.class);
        if (activeBonus == null) return;
        List<BossMask> masks = member.getActiveBonuses(BossMask.class);
        for (BossMask mask : masks) {
            if (mask.getBossType() == e.getBoss().getBossType() || mask.getAllBossTypes().contains(e.getBoss().getBossType())) {
                e.setMultiplier(e.getMultiplier() + 0.25F);
            }
        }
    }

}
