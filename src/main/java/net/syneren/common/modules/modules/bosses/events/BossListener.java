/*
 * Routes damage between players and bosses through custom events instead of vanilla health. Any
 * non-void damage to a boss entity is cancelled. Player melee or projectile hits on a boss are
 * cancelled and re-raised as BossTakeDamageEvent. Those events are first scaled by onBossDamaged
 * at normal priority, then applied by bossDamage at MONITOR. bossDamage applies a hit delay, shows
 * hit effects, subtracts from the boss's own health and handles its death. Boss hits on players
 * have their damage rescaled and raise BossKillPlayerEvent when lethal.
 */
package net.syneren.common.modules.modules.bosses.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossKillPlayerEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BossListener implements Listener {

    private final BossesModule module;

    public BossListener(BossesModule module){
        this.module = module;
    }

    /**
     * VOID damage is the only cause allowed through, so a boss can still die by falling out of the
     * world.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void entityDamage(EntityDamageEvent e) {
        if (Metadata.provideForEntity(e.getEntity()).has(BossMetadata.BOSS)) {
            ActiveBoss boss = Metadata.provideForEntity(e.getEntity()).getOrNull(BossMetadata.BOSS);
            if (boss != null && e.getCause() != EntityDamageEvent.DamageCause.VOID) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void damageByEntity(EntityDamageByEntityEvent event) {
        event.getHandlers().getRegisteredListeners();

        // The player is either the direct attacker or the shooter of the projectile.
        if (event.getDamager() instanceof Player || ((event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Player))) {
            Player player = event.getDamager() instanceof Player
                    ? (Player) event.getDamager() : ((Player) ((Projectile) event.getDamager()).getShooter());

            MetadataMap map = Metadata.provideForEntity(event.getEntity());

            if (map.has(BossMetadata.BOSS)) {
                ActiveBoss boss = map.getOrNull(BossMetadata.BOSS);

                // A boss entity whose ActiveBoss is not in the active list is removed from the
                // world, and operators see a debug message.
                if (!BossHandler.getInstance().getActiveBosses().contains(boss)) {
                    event.getEntity().remove();
                    if (event.getDamager().isOp()) {
                        event.getDamager().sendMessage(Util.color("&c&l(!) &c[DEBUG] This boss was invalid, it has been removed because it was not in the active boss list."));
                    }

                    return;
                }

                if (boss != null) {
                    if (boss.isInvincible()) {
                        event.setCancelled(true);
                        return;
                    }

                    // Projectiles cannot hurt a boss that is not yet activated, so the first
                    // effective hit on such a boss must be melee.
                    if (event.getDamager() instanceof Projectile && !boss.isActivated()) {
                        event.setCancelled(true);
                        return;
                    }

                    double damage = event.getDamage();

                    // Resistance reduces damage by 20% per level: amplifier 0 gives 80%, and
                    // amplifier 1 turns 10 damage into 6. Amplifier 4 or higher gives zero.
                    if (boss.getEntity() != null && ((boss.getEntity() == null)
                            || boss.getEntity().hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE))) {
                        for (PotionEffect potionEffect : boss.getEntity().getActivePotionEffects()) {
                            if (!potionEffect.getType().equals(PotionEffectType.DAMAGE_RESISTANCE)) {
                                continue;
                            }

                            if (potionEffect.getAmplifier() >= 4) {
                                damage = 0;
                            } else {
                                damage *= Math.max(0, 1 - ((potionEffect.getAmplifier() + 1) * 0.2));
                            }

                            break;
                        }
                    }

                    // Vanilla damage is always cancelled here; the boss loses health only through
                    // the custom event.
                    event.setCancelled(true);

                    BossTakeDamageEvent bossEvent = null;

                    if (event.getDamager() instanceof Projectile
                            && ((Projectile) event.getDamager()).getShooter() instanceof Player) {
                        // The projectile is removed after the hit so it does not stay in or bounce
                        // off the boss.
                        event.getDamager().setFireTicks(0);
                        event.getDamager().remove();
                        bossEvent = new BossTakeDamageEvent(boss, damage, Members.getMember(
                                (Player) (((Projectile) event.getDamager()).getShooter())));
                    } else if (event.getDamager() instanceof Player) {
                        bossEvent = new BossTakeDamageEvent(boss, damage, Members.getMember(player));
                    }

                    // After the custom event is fired, the handler returns, so the player-victim
                    // branch below never runs for this hit.
                    if (bossEvent != null) {
                        Bukkit.getPluginManager().callEvent(bossEvent);

                        if (bossEvent.isCancelled()) {
                            bossEvent.setCancelled(true);
                            return;
                        }

                        return;
                    }
                }
            }
        }

        // Handles the reverse case, where a boss entity damages a player.
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            // This reads boss metadata from the damager, so this branch only runs when the
            // attacking entity carries BOSS metadata.
            MetadataMap map = Metadata.provideForEntity(event.getDamager());

            if (map.has(BossMetadata.BOSS)) {
                ActiveBoss boss = map.getOrNull(BossMetadata.BOSS);

                if (boss != null) {
                    if (!BossHandler.getInstance().getActiveBosses().contains(boss)) {
                        event.getDamager().remove();

                        if (event.getDamager().isOp()) {
                            event.getDamager().sendMessage(Util.color("&c&l(!) &c[DEBUG] This boss was invalid, it has been removed because it was not in the active boss list."));
                        }

                        return;
                    }

                    // Records when the boss last hit a player.
                    boss.setLastAttacked(System.currentTimeMillis());

                    // Clears the killer field on the player's server handle by reflection; on
                    // failure only a stack trace is printed and the damage still goes through.
                    try {
                        Method getHandle = player.getClass().getMethod("getHandle");
                        Object entityPlayer = getHandle.invoke(player);
                        entityPlayer.getClass().getField("killer").set(entityPlayer, null);
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException
                            | NoSuchFieldException e) {
                        e.printStackTrace();
                    }

                    // The incoming damage is replaced with the boss's baseValue of it.
                    event.setDamage(boss.baseValue(event.getDamage()));

                    // Uses final damage, after armour and effects, to predict a lethal hit. The
                    // kill event is raised, but the damage itself is not cancelled.
                    if (player.getHealth() - event.getFinalDamage() <= 0) {
                        Member member = Members.getMember(player);

                        if (member != null) {
                            Bukkit.getPluginManager().callEvent(new BossKillPlayerEvent(boss, member));
                        }
                    }
                }
            }
        }
    }

    /**
     * Skipped when cancelled. It runs after the normal-priority onBossDamaged, so the damage it
     * applies already includes the configured multiplier.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void bossDamage(BossTakeDamageEvent e) {
        if (e.getDamager() == null) {
            return;
        }

        ActiveBoss boss = e.getBoss();

        // A 500 ms hit delay: a hit at 1000 ms sets the delay to 1500, so a hit at 1400 is
        // cancelled and one at 1500 lands.
        if(System.currentTimeMillis() < boss.getHitDelay()){
            e.setCancelled(true);
            return;
        }

        boss.setHitDelay(System.currentTimeMillis() + 500L);

        // Any accepted hit activates the boss and clears slowness, including the slowness applied
        // during evolution.
        if (!e.getBoss().isActivated()) {
            e.getBoss().setActivated(true);
        }

        if(e.getBoss().getEntity() != null) {
            e.getBoss().getEntity().removePotionEffect(PotionEffectType.SLOW);
        }

        Player player = e.getDamager().getPlayer();

        try {
            // Grab NMS version of boss and player
            EntityLiving nmsBoss = ((CraftLivingEntity) boss.getEntity()).getHandle();
            EntityPlayer nmsDamager = ((CraftPlayer) player).getHandle();

            // Determine if the hit was a critical hit
            boolean crit = player.getFallDistance() > 0 && !player.isOnGround() && !nmsDamager.k_()
                    && !nmsDamager.V() && !player.hasPotionEffect(PotionEffectType.BLINDNESS)
                    && player.getVehicle() == null;
            boolean magicCrit = player.getInventory().getItemInHand().getEnchantments().containsKey(Enchantment.DAMAGE_ALL);

            // Show critical hit effects if applicable
            if(crit){
                nmsDamager.b(((CraftEntity) boss.getEntity()).getHandle());
            }

            if(magicCrit){
                nmsDamager.c(((CraftEntity) boss.getEntity()).getHandle());
            }

            // Damage effect to hit entity
            boss.getEntity().playEffect(EntityEffect.HURT);

            // Play getHurtSound of Boss
            final Method damageSound = EntityLiving.class.getDeclaredMethod("bo");
            // getDeclaredMethod may return a non-public method, so access is opened before
            // invoking it.
            damageSound.setAccessible(true);
            String sound = (String) damageSound.invoke(nmsBoss);
            nmsBoss.makeSound(sound, 1.0F, 1.0F);
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // Damage is capped at remaining health: with 30 health and a 50-damage hit, only 30 is
        // subtracted and credited to the damager.
        double damage = e.getBoss().getHealth() - e.getDamage() <= 0 ? e.getBoss().getHealth() : e.getDamage();

        e.getBoss().setHealth(e.getBoss().getHealth() - damage);
        e.getBoss().addDamage(e.getDamager(), damage);

        // For naturally spawned bosses, the spawn requirements are marked not alive and sent
        // through the hook before the boss is killed.
        if (e.getBoss().getHealth() <= 0) {
            if(e.getBoss().getSpawnReason() == BossSpawnReason.NATURAL){
                BossSpawnRequirements requirements = BossHandler.getInstance().getRequirements().get(e.getBoss().getBossType());
                if(requirements != null) {
                    // update boss spawn
                    requirements.setAlive(false);
                    module.getPolarHook().sendRequirements(e.getBoss().getBossType(), requirements);
                }
            }

            BossHandler.getInstance().killBoss(e.getBoss(), BossKillType.PLAYER);

        }
    }

    @EventHandler
    public void onBossDamaged(BossTakeDamageEvent e) {
        // A multiplier of 1 leaves damage unchanged; 1.5 turns 10 damage into 15.
        if(module.getSettings().getIncreasedDamage() == 1) return;
        e.setDamage(e.getDamage() * module.getSettings().getIncreasedDamage());
    }

    @EventHandler
    public void onBossDamage(BossGiveDamageEvent e) {
        // A factor of 1 is skipped; 0.5 halves boss damage, so 10 becomes 5.
        if(module.getSettings().getReducedDamage() == 1D) return;
        e.setDamage(e.getDamage() * module.getSettings().getReducedDamage());
    }

}
