/*
 * Applies the boosts of each member's active set bonuses to gameplay events. These include damage
 * taken and dealt; fall, poison and fire damage; skill experience; hunger; mob coin collection;
 * item sales; and stacked-entity experience drops. Each handler resolves the member, walks
 * getNewActiveBonuses and looks up the relevant boost type with getBoost. Boosts gated by chance
 * roll Chance.chance with the boost's chance. A null member lookup skips that handler's boosts.
 */
package net.syneren.common.specials.bonus.handlers;

import net.syneren.common.events.MemberEarnSkillsExp;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsCollectEvent;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class ConfigurableBonusHandler implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // Either side may be null when that entity is not a member; each half below runs
        // independently of the other.
        BonusMember target = Members.getMember(e.getEntity(), BonusMember.class);
        BonusMember killer = Members.getMember(e.getDamager(), BonusMember.class);

        if (target != null) {
            for (ImprovedSetBonus activeBonus : target.getNewActiveBonuses()) {
                // Decreased damage bonus
                BonusBoost decreasedDamage = activeBonus.getBoost(BonusBoostType.DAMAGE_RESISTANCE);
                if (decreasedDamage != null && Chance.chance(decreasedDamage.getChance())) {
                    // Scales damage by one minus the value: 8 damage with a value of 0.25 becomes
                    // 6.
                    e.setDamage(e.getDamage() * (1 - decreasedDamage.getValue()));
                }

                // Speed boost when at low health
                BonusBoost lowSpeedBoost = activeBonus.getBoost(BonusBoostType.LOW_SPEEDBOOST);
                // The low-health threshold is 7.5 health. The speed lasts 8 * 20 = 160 ticks, with
                // the amplifier taken from the value, truncated.
                if (lowSpeedBoost != null && target.getHealth() <= 7.5 && Chance.chance(lowSpeedBoost.getChance())) {
                    target.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 8 * 20, (int) lowSpeedBoost.getValue()));
                }

                // Knock back surrounding entities when at low health
                BonusBoost lowKnockback = activeBonus.getBoost(BonusBoostType.LOW_KNOCKBACK);
                if (lowKnockback != null && target.getHealth() <= 7.5 && Chance.chance(lowKnockback.getChance())) {
                    // Launches entities within 2 blocks on each axis, skipping the victim and any
                    // entity where WGAPI.allowsBreak is false. Each is pushed along its own facing
                    // direction times three, plus 1.3 upward.
                    for (Entity entities : target.getNearbyEntities(2, 2, 2)) {
                        if(e.getEntity().equals(entities)) continue;
                        if(!WGAPI.allowsBreak(entities)) continue;
                        Vector vector = new Vector(0.0D, 1.3D, 0.0D);
                        entities.setVelocity(entities.getLocation().getDirection().multiply(3).add(vector));
                    }
                }
            }
        }

        if (killer != null) {
            for (ImprovedSetBonus activeBonus : killer.getNewActiveBonuses()) {
                BonusBoost increasedDamage = activeBonus.getBoost(BonusBoostType.DAMAGE_INCREASE);
                if (increasedDamage != null && Chance.chance(increasedDamage.getChance())) {
                    // Multipliers compound: 10 damage with a 0.2 increase becomes 12, and a later
                    // 0.5 fire bonus against a burning target makes it 18.
                    e.setDamage(e.getDamage() * (1 + increasedDamage.getValue()));
                }

                // The condition-based increases need a member target so that its fire ticks and
                // potion effects can be inspected.
                if (target != null) {
                    // If the target is burning, give additional damage
                    BonusBoost increasedDamageFire = activeBonus.getBoost(BonusBoostType.DAMAGE_INCREASE_FIRE);
                    // The chance is rolled before the burning check, so a roll happens even when
                    // the target is not on fire.
                    if (increasedDamageFire != null && Chance.chance(increasedDamageFire.getChance()) && target.getFireTicks() > 0) {
                        e.setDamage(e.getDamage() * (1 + increasedDamageFire.getValue()));
                    }

                    // If the target is poisoned, give additional damage
                    BonusBoost increasedDamagePoison = activeBonus.getBoost(BonusBoostType.DAMAGE_INCREASE_POISON);
                    // The poison and slowness checks read the target's active potion effects, each
                    // with its own roll and compounding multiplier.
                    if (increasedDamagePoison != null && Chance.chance(increasedDamagePoison.getChance()) && target.hasPotionEffect(PotionEffectType.POISON)) {
                        e.setDamage(e.getDamage() * (1 + increasedDamagePoison.getValue()));
                    }

                    // If the target is slowed, give additional damage
                    BonusBoost increasedDamageSlow = activeBonus.getBoost(BonusBoostType.DAMAGE_INCREASE_SLOWED);
                    if (increasedDamageSlow != null && Chance.chance(increasedDamageSlow.getChance()) && target.hasPotionEffect(PotionEffectType.SLOW)) {
                        e.setDamage(e.getDamage() * (1 + increasedDamageSlow.getValue()));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityRegularDamage(EntityDamageEvent e) {
        BonusMember target = Members.getMember(e.getEntity(), BonusMember.class);

        if (target != null) {
            for (ImprovedSetBonus activeBonus : target.getNewActiveBonuses()) {
                // Fall damage
                if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                    BonusBoost fallDamage = activeBonus.getBoost(BonusBoostType.IMMUNE_FALLDAMAGE);
                    if (fallDamage != null) {
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }

                // Poison
                if (e.getCause() == EntityDamageEvent.DamageCause.POISON) {
                    BonusBoost poison = activeBonus.getBoost(BonusBoostType.IMMUNE_POISON);
                    if (poison != null) {
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }

                // Fire
                if (e.getCause() == EntityDamageEvent.DamageCause.FIRE || e.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK || e.getCause() == EntityDamageEvent.DamageCause.LAVA) {
                    BonusBoost fire = activeBonus.getBoost(BonusBoostType.IMMUNE_FIRE);
                    if (fire != null) {
                        e.setDamage(0);
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEarnSkill(MemberEarnSkillsExp e) {
        // The event's member is resolved again as a BonusMember; a null result skips the boost.
        BonusMember member = Members.getMember(e.getMember(), BonusMember.class);
        if (member != null) {
            for (ImprovedSetBonus activeBonus : member.getNewActiveBonuses()) {
                BonusBoost skill = activeBonus.getBoost(BonusBoostType.BOOST_SKILLS);

                if (skill != null) {
                    // Multiplies the amount and truncates it to a long: 150 with a value of 1.5
                    // gives 225, and several skill bonuses compound.
                    e.setAmount((long) (e.getAmount() * skill.getValue()));
                }
            }
        }
    }

    @EventHandler
    public void onFoodLevelChangeEvent(FoodLevelChangeEvent e) {
        BonusMember member = Members.getMember(e.getEntity(), BonusMember.class);
        if (member != null) {
            for (ImprovedSetBonus activeBonus : member.getNewActiveBonuses()) {
                BonusBoost hunger = activeBonus.getBoost(BonusBoostType.IMMUNE_HUNGER);
                if(hunger != null) {
                    // Sets the new food level to 20 on every change while the boost is active.
                    e.setFoodLevel(20);
                }
            }
        }
    }

    @EventHandler
    public void onMobCoinsEarn(MobCoinsCollectEvent e) {
        BonusMember member = Members.getMember(e.getMember(), BonusMember.class);
        if (member != null) {
            for (ImprovedSetBonus activeBonus : member.getNewActiveBonuses()) {
                BonusBoost mobCoins = activeBonus.getBoost(BonusBoostType.BOOST_MOBCOINS);
                if(mobCoins != null) {
                    // Computes the amount times one minus the value: 10 coins with a value of 0.5
                    // gives 5.
                    double boost = e.getAmount() * (1.0 - mobCoins.getValue());

                    // Below one coin the handler returns, which also skips any remaining bonuses.
                    if(boost < 1) {
                        return;
                    }

                    // After the threshold check the member is given the computed figure as whole
                    // coins.
                    e.getMember().addMobCoins((int) boost, false);
                }
            }
        }
    }

    @EventHandler
    public void onMoney(MemberSellItemEvent e) {
        BonusMember member = Members.getMember(e.getMember(), BonusMember.class);
        if (member != null) {
            for(ImprovedSetBonus activeBonus : member.getNewActiveBonuses()) {
                BonusBoost money = activeBonus.getBoost(BonusBoostType.BOOST_MONEY);
                if(money != null && Chance.chance(money.getChance())) {
                    // Gated by chance. The extra payout is the sell total times one minus the
                    // value; for example, 200 with a value of 0.25 gives 150, which is added
                    // through addMoney with an empty callback.
                    double boost = e.getTotalSellPrice() * (1.0 - money.getValue());

                    // A payout under 1 returns at once, skipping any remaining bonuses.
                    if(boost < 1) {
                        return;
                    }

                    member.addMoney(boost, (result) -> {});
                }
            }
        }
    }

    /**
     * LOWEST priority runs this before other handlers of the event, so they see the adjusted
     * experience.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDeath(StackedEntityDeathEvent e) {
        // The member is resolved from the event's dying entity.
        BonusMember member = Members.getMember(e.getEntity(), BonusMember.class);
        if(member != null) {
            for (ImprovedSetBonus activeBonus : member.getNewActiveBonuses()) {
                BonusBoost boost = activeBonus.getBoost(BonusBoostType.BOOST_EXP);

                // A chance of 100 or more always applies. The drop is multiplied and truncated: 7
                // with a value of 1.5 gives 10.
                if(boost != null && (Chance.chance(boost.getChance()) || boost.getChance() >= 100.0)) {
                    e.setDropExp((int) (e.getDropExp() * boost.getValue()));
                }
            }
        }
    }
}
