/*
 * Keeps boss mobs and their side effects in step with chunk loading and world events. When a chunk
 * holding a tracked boss's spawn point loads and the boss has no live entity, the boss is marked
 * inactive and respawned after a short delay with a permanent strong slowness effect. When a chunk
 * unloads, its boss entities are removed and the boss loses its link to them. Entities tagged
 * BOSS_NO_EDIT cannot explode, set fire, change blocks or be right-clicked. Damage events run
 * per-entity hit callbacks and reroll damage from a stored melee value, booster multipliers raise
 * boss damage and shard payouts, and dungeon kills feed spawn requirements published through the
 * module's hook.
 */
package net.syneren.common.modules.modules.bosses.events;

import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Data
public class BossMiscListener implements Listener {

    /**
     * Used only for its hook that publishes updated spawn requirements after a dungeon kill.
     */
    private final BossesModule module;

    @EventHandler(priority = EventPriority.LOW)
    public void onChunkLoad(ChunkLoadEvent event) {
        for (ActiveBoss activeBoss : BossHandler.getInstance().getActiveBosses()) {
            Location spawnLocation = activeBoss.getSpawnLocation();
            // Worlds are compared by reference, so only bosses whose spawn lies in the loaded
            // world go on.
            if(spawnLocation.getWorld() != event.getWorld()) {
                continue;
            }

            // Chunk coordinates are block coordinates shifted right by 4, so block X 37 lies in
            // chunk 2 and block X -1 in chunk -1.
            if (spawnLocation.getBlockX() >> 4 != event.getChunk().getX() || spawnLocation.getBlockZ() >> 4 != event.getChunk().getZ())
                continue;

            // A boss whose entity still exists and is valid is left alone, so the same boss is not
            // spawned twice.
            if (activeBoss.getEntity() != null && activeBoss.getEntity().isValid()) {
                continue;
            }

            // Leaves the boss in the same not-activated state that onChunkUnload sets before it is
            // spawned again.
            activeBoss.setActivated(false);
            // The spawn is deferred through the scheduler with a delay of 5 rather than done
            // inside the chunk load event itself.
            Core.getScheduler().runTaskLater(() -> {
                LivingEntity entity = activeBoss.spawnEntity(activeBoss.getSpawnLocation());
                // spawnEntity may return null, and then no effect is added. Slowness with
                // amplifier 255 and a duration of Integer.MAX_VALUE, ambient and without
                // particles, keeps the boss from walking away from its spawn.
                if (entity != null)
                    entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255, true, false));
            }, 5L);
        }

    }

    /**
     * The ActiveBoss stays registered but loses its entity, so a later load of its spawn chunk
     * fails the validity check in onChunkLoad and the boss is spawned again.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onChunkUnload(ChunkUnloadEvent event) {
        for (Entity entity : event.getChunk().getEntities()) {
            MetadataMap map = Metadata.provideForEntity(entity);
            if (map.has(BossMetadata.BOSS)) {
                entity.remove();
                // The BOSS key can be present with a null value, so the boss is checked before it
                // is reset.
                ActiveBoss boss = map.getOrNull(BossMetadata.BOSS);
                if (boss != null) {
                    boss.setEntity(null);
                    boss.setActivated(false);
                }
            }
        }
    }

    /**
     * At HIGHEST priority this runs after lower-priority listeners. Emptying the block list and
     * cancelling stops the blast, and removing the entity keeps it from trying again.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(EntityExplodeEvent event) {
        if (Metadata.provideForEntity(event.getEntity()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.blockList().clear();
            event.setCancelled(true);
            event.getEntity().remove();
        }
    }

    /**
     * Bukkit picks handlers by parameter type, so these overloads sharing one name each receive
     * their own event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(EntityCombustEvent event) {
        if (Metadata.provideForEntity(event.getEntity()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(EntityCombustByEntityEvent event) {
        // The combuster is checked, not the burning target, so fire spread by a BOSS_NO_EDIT
        // entity is blocked.
        if (Metadata.provideForEntity(event.getCombuster()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(BlockIgniteEvent event) {
        if (event.getIgnitingEntity() == null)
            return;

        // getForEntity, unlike provideForEntity, yields an empty result for entities without
        // metadata, and those ignitions are left alone.
        Optional<MetadataMap> forEntity = Metadata.getForEntity(event.getIgnitingEntity());

        if (!forEntity.isPresent()) {
            return;
        }

        if (forEntity.get().has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockChange(EntityChangeBlockEvent event) {
        // Players are exempt, so only non-player entities tagged BOSS_NO_EDIT are stopped and
        // removed.
        if (event.getEntity() instanceof Player) {
            return;
        }
        if (Metadata.provideForEntity(event.getEntity()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
            event.getEntity().remove();
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEntityEvent event) {
        if (Metadata.provideForEntity(event.getRightClicked()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    /**
     * PlayerInteractAtEntityEvent has its own handler list in Bukkit, so it needs a separate
     * handler to block both kinds of right-click.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractAtEntityEvent event) {
        if (Metadata.provideForEntity(event.getRightClicked()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void explosionPrime(ExplosionPrimeEvent event) {
        if (Metadata.provideForEntity(event.getEntity()).has(BossMetadata.BOSS_NO_EDIT)) {
            event.setCancelled(true);
        }
    }

    /**
     * LOWEST priority runs first, so later listeners see the damage set here. The ON_HIT callback
     * of the damager runs when a player is hit, and the ON_HITTED callback of the victim runs when
     * a player hits. A missing callback falls back to a no-op consumer.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Metadata.provideForEntity(event.getDamager()).getOrDefault(BossMetadata.ON_HIT, (Consumer<EntityDamageByEntityEvent>) t -> {
            }).accept(event);
        }

        if (event.getDamager() instanceof Player) {
            Metadata.provideForEntity(event.getEntity()).getOrDefault(BossMetadata.ON_HITTED, (Consumer<EntityDamageByEntityEvent>) t -> {
            }).accept(event);
        }

        // The attacker is the living damager itself or the living shooter of a projectile. Any
        // other source leaves the damage unchanged.
        LivingEntity damager = null;

        if (event.getDamager() instanceof LivingEntity) {
            damager = ((LivingEntity) event.getDamager());
        } else if (event.getDamager() instanceof Projectile) {
            if (((Projectile) event.getDamager()).getShooter() instanceof LivingEntity) {
                damager = (LivingEntity) (((Projectile) event.getDamager()).getShooter());
            }
        }

        if (damager == null) return;

        MetadataMap metadata = Metadata.provideForEntity(damager);
        // The event damage is replaced, not scaled, by MELEE_DAMAGE times a factor in [0.8, 1.3).
        // For example, a value of 10 gives 8 up to just under 13. This applies to any attacker
        // holding the key, whether it strikes directly or through a projectile.
        if (metadata.has(BossMetadata.MELEE_DAMAGE) && metadata.get(BossMetadata.MELEE_DAMAGE).isPresent()) {
            event.setDamage(metadata.get(BossMetadata.MELEE_DAMAGE).get() * (new Random().nextDouble() * 0.5 + 0.8));
        }

    }

    /**
     * Adds the rounded product of damage and the BOSS_DAMAGE multiplier on top. For example, 40
     * damage with a multiplier of 0.25 adds 10, for 50. No booster member, or a multiplier of zero
     * or less, leaves the damage as it is.
     */
    @EventHandler
    public void onBossBooster(final BossTakeDamageEvent e) {
        final BoosterMember member = Members.getMember(e.getDamager(), BoosterMember.class);
        if (member == null) return;
        final double multiplier = member.getMultiplier(BoosterType.BOSS_DAMAGE);
        if (multiplier > 0) {
            final double extraDamage = Math.round(e.getDamage() * multiplier);
            e.setDamage(e.getDamage() + extraDamage);
        }
    }

    @EventHandler
    public void onBossGiveLoot(final BossGiveLootEvent e) {
        final BoosterMember member = Members.getMember(e.getPlayer(), BoosterMember.class);
        if (member == null) return;
        for (final BossDrop drop : e.getDrops()) {
            // Check if it's a shard
            if (drop.getInternalName().toLowerCase().contains("shard")) {
                final double multiplier = member.getMultiplier(BoosterType.FRAGMENTS);
                // The booster value is divided by 100 before it is added. For example, a value of
                // 20 raises a multiplier of 1.0 to 1.2.
                if (multiplier > 0) e.setMultiplier(e.getMultiplier() + (float) (multiplier / 100));
            }
        }
    }

    /**
     * MONITOR priority with ignoreCancelled counts only deaths that went through. Deaths without a
     * killer are ignored.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDungeonMobKill(DungeonEntityDeathEvent event) {
        if (event.getKiller() != null) {
            // Every BossType in CACHE gets the kill. Its requirements are created on first use,
            // the count for the mob type goes up by one, and the result is sent, so with three
            // boss types one kill makes three increments and three sends.
            for (BossType bossType : BossType.CACHE) {
                BossSpawnRequirements requirements = BossHandler.getInstance().getRequirements()
                        .computeIfAbsent(bossType, t -> new BossSpawnRequirements(bossType));

                DungeonMobType type = event.getEntity().getMobType();

                requirements.getDungeonKills().put(type, requirements.getDungeonKills().getOrDefault(type, 0) + 1);
                module.getPolarHook().sendRequirements(bossType, requirements);
            }

        }


    }


}
