/*
 * Controls how dungeon mobs behave in the world by reacting to Bukkit and dungeon events and
 * reading each entity's metadata keys (DUNGEON_MOB, AGGRESSIVE, MELEE_DAMAGE, NO_COMBAT). A
 * repeating task set up in the constructor makes aggressive dungeon monsters target nearby
 * players. When a mob dies, its vanilla loot is replaced by configured dungeon drops and it is
 * removed from its dungeon's mob list. Combat events are fired in order: DungeonEntityDeathEvent
 * reaches onExpGain before the experience is paid out. Damage handlers scale mob hits, fire the
 * custom damage events, tag players for combat and refresh nametags, and a chunk unload removes
 * dungeon mobs from the world.
 */
package net.syneren.common.modules.modules.dungeons.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDamagePlayerEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityKillPlayerEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntitySpawnEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPlayerDamageEntityEvent;
import net.syneren.common.modules.modules.dungeons.mob.DungeonDrop;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobConfiguration;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.jartex.combatlog.combat.CombatManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class DungeonListener implements Listener {

    private final static Random RANDOM = new Random();

    public DungeonListener() {
        Core.getScheduler().runTaskTimer(() -> {
            // Only the first world returned by Bukkit (index 0) is scanned, so dungeon mobs in any
            // other world are never given a target by this task.
            for (LivingEntity e : Bukkit.getWorlds().get(0).getLivingEntities()) {
                MetadataMap entityData = Metadata.provideForEntity(e);
                // Both markers are required, so a dungeon mob without AGGRESSIVE never gets a
                // target here.
                if(!entityData.has(DungeonMetadata.DUNGEON_MOB) || !entityData.has(DungeonMetadata.AGGRESSIVE)) {
                    continue;
                }

                DungeonEntity<?> dungeonEntity = entityData.getOrNull(DungeonMetadata.DUNGEON_MOB);
                if(dungeonEntity == null) {
                    continue;
                }

                LivingEntity livingEntity = dungeonEntity.getEntity();
                if(livingEntity instanceof Monster) {
                    Monster monster = (Monster) livingEntity;
                    // A monster that already has a target keeps it; only idle monsters are
                    // assigned one.
                    if(monster.getTarget() != null) {
                        continue;
                    }

                    // The loop does not stop at the first player, so when several players are
                    // within 5 blocks on each axis, the last one in the nearby list becomes the
                    // target.
                    for(Entity nearby : monster.getNearbyEntities(5, 5,5)) {
                        if(nearby instanceof Player) {
                            monster.setTarget(((Player) nearby));
                        }
                    }
                }
            }
        }, 20, (20*5));
    }

    @EventHandler
    public void onExpGain(DungeonEntityDeathEvent e){
        if(e.getKiller() == null) {
            return;
        }

        BoosterMember member = Members.getMember(e.getKiller(), BoosterMember.class);
        if(member == null){
            return;
        }

        double multiplier = member.getMultiplier(BoosterType.EXP);
        // Multipliers of 1 or below are ignored. For example, 40 exp with a 1.5 EXP multiplier
        // becomes 60. This runs inside the callEvent in onDeath, so the boosted value is what
        // onDeath reads back.
        if(multiplier > 1) {
            e.setExp((e.getExp() * member.getMultiplier(BoosterType.EXP)));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(EntityDeathEvent event) {
        MetadataMap entityData = Metadata.provideForEntity(event.getEntity());
        if (!entityData.has(DungeonMetadata.DUNGEON_MOB)) {
            return;
        }

        DungeonEntity<?> dungeonEntity = entityData.getOrNull(DungeonMetadata.DUNGEON_MOB);
        if(dungeonEntity == null) {
            return;
        }

        // Vanilla drops and orbs are cleared for every dungeon mob death, including deaths with no
        // killer.
        event.getDrops().clear();
        event.setDroppedExp(0);

        // A death with no killing player gives no custom drops or experience.
        if(event.getEntity().getKiller() == null) {
            dungeonEntity.getDungeon().getMobs().remove(dungeonEntity);
            return;
        }

        // The drop list is copied into a new list before onDeath runs, so removing entries from
        // the event's list below does not change the entity's own drops.
        List<DungeonDrop> drops = new ArrayList<>(dungeonEntity.getDrops());
        dungeonEntity.onDeath(event.getEntity().getKiller());

        // Read after dungeonEntity.onDeath so that the value reflects anything that call changed.
        int droppedExp = dungeonEntity.getDroppedExp();

        DungeonEntityDeathEvent deathEvent = new DungeonEntityDeathEvent(dungeonEntity,
                drops,
                droppedExp);
        Bukkit.getPluginManager().callEvent(deathEvent);

        // The gate uses the unboosted droppedExp, but the amount paid is the event's exp cast to
        // int, which truncates; 60.9 becomes 60.
        if (droppedExp > 0) {
            MemberCollectExperienceEvent memberCollectExperienceEvent = new MemberCollectExperienceEvent(
                    deathEvent.getKiller(),
                    (int) deathEvent.getExp()
            );
            Bukkit.getPluginManager().callEvent(memberCollectExperienceEvent);
            // Cleared again so that no vanilla orbs drop alongside the member experience.
            event.setDroppedExp(0);
        }

        int dropped = 0;

        List<DungeonDrop> toDrop = deathEvent.getDrops();
        // A drop tied to a region stays only if the mob's spawn region matches it, ignoring case.
        // Drops with no region stay in every case.
        toDrop.removeIf(d -> d.getRegion() != null &&
                (dungeonEntity.getSpawnRegion() == null || !dungeonEntity.getSpawnRegion().equalsIgnoreCase(d.getRegion())));

        for (DungeonDrop next : toDrop) {
            if (next == null) {
                continue;
            }

            // This caps successful drops per death at maxDrops; a cap of 0 lets nothing through in
            // this loop.
            if(dropped >= deathEvent.getEntity().getMaxDrops()) {
                break;
            }

            Member damager = deathEvent.getKiller();
            if(damager == null) {
                continue;
            }

            // Operators skip this check, and a null or empty permission list sets no requirement.
            // Otherwise the killer needs at least one of the listed permissions.
            if(next.getRequiredPermissions() != null &&
                    !damager.isOp() &&
                    next.getRequiredPermissions().size() > 0 &&
                    next.getRequiredPermissions().stream().noneMatch(damager::hasPermission)) {
                continue;
            }

            if(!next.canDrop()) {
                continue;
            }

            // The chance is multiplied by the event's drop multiplier and then by every permission
            // multiplier the killer holds. Operators skip multipliers below 1 but still need the
            // permission. For example, a chance of 0.1 times 2 times a held 1.5 gives 0.3.
            float customDropMultiplier = next.getChance() * deathEvent.getDropMultiplier();
            for(Map.Entry<String, Double> entry : next.getPermissionMultiplier().entrySet()) {
                if(damager.isOp() && entry.getValue() < 1.0) {
                    continue;
                }

                if(!damager.hasPermission(entry.getKey())) {
                    continue;
                }

                customDropMultiplier *= entry.getValue();
            }

            float dropChance = customDropMultiplier;

            // nextFloat is in [0, 1), so a chance of 0.3 drops about 30% of the time, and any
            // value of 1 or more always drops.
            if(dropChance > RANDOM.nextFloat()) {
                this.dropDungeonDrop(next, event);
                dropped += 1;
            }
        }

        // The top-up picks from the region-filtered list only, so the permission, canDrop and
        // chance checks do not apply to it. One entry can be picked more than once. With a minimum
        // of 3 and one drop already made, two random picks follow; if the count already meets the
        // minimum, nothing more drops.
        if(deathEvent.getEntity().getForceMinimumDrops() != 0 && toDrop.size() > 0) {
            Collections.shuffle(toDrop);

            while(dropped < deathEvent.getEntity().getForceMinimumDrops()) {
                dropDungeonDrop(toDrop.get(new Random().nextInt(toDrop.size())), event);
                dropped++;
            }
        }


        // The mob leaves the dungeon's list here after a player kills it; a death with no killer
        // removes it before returning early.
        dungeonEntity.getDungeon().getMobs().remove(dungeonEntity);
    }

    /**
     * Sets the stack size from the drop's amount, drops it at the mob's eye location and records
     * the time with setLastDrop. A null item drops nothing.
     */
    private void dropDungeonDrop(DungeonDrop drop, EntityDeathEvent event){
        ItemStack item = drop.getItem();
        if(item != null){
            item.setAmount(drop.getAmount());
            event.getEntity().getWorld().dropItemNaturally(event.getEntity().getEyeLocation(), item);
            drop.setLastDrop(System.currentTimeMillis());
        }
    }

    @EventHandler
    public void onEntitySpawn(DungeonEntitySpawnEvent e){
        if(!Core.getBoostersManager().isBoosterActive(BoosterType.MINION_SPAWNER)){
            return;
        }

        // The spawn amount is scaled by the active MINION_SPAWNER multiplier and truncated, so 3 ×
        // 1.5 = 4.5 becomes 4.
        e.setAmount((int) (e.getAmount() * Core.getBoostersManager().getActiveBooster(BoosterType.MINION_SPAWNER).getMultiplier()));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamage(EntityDamageByEntityEvent event) {
        LivingEntity livingEntity = null;

        // The attacker is resolved either directly or as the living shooter of a projectile, so
        // ranged hits from a mob or player are handled like melee hits.
        if (event.getDamager() instanceof LivingEntity) {
            livingEntity = (LivingEntity) event.getDamager();
        } else if (event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof LivingEntity) {
            // The shooter is checked to be a living entity before this cast.
            livingEntity = (LivingEntity) (((Projectile) event.getDamager()).getShooter());
        }

        if(livingEntity == null) {
            return;
        }

        MetadataMap entityData = Metadata.provideForEntity(livingEntity);
        // With MELEE_DAMAGE set, the damage becomes that base times a random factor in [0.8, 1.3);
        // a base of 10 gives 8 up to just under 13. This applies to any attacker carrying the key,
        // whatever it hits.
        if (entityData.has(DungeonMetadata.MELEE_DAMAGE) && entityData.get(DungeonMetadata.MELEE_DAMAGE).isPresent()) {
            event.setDamage((entityData.get(DungeonMetadata.MELEE_DAMAGE).get() * (new Random().nextDouble() * 0.5 + 0.8)));
        }

        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            Member damaged = Members.getMember(player);

            // A hit from an attacker with MELEE_DAMAGE is un-cancelled, so it lands even if an
            // earlier listener cancelled it.
            if(event.isCancelled() && entityData.has(DungeonMetadata.MELEE_DAMAGE) && entityData.get(DungeonMetadata.MELEE_DAMAGE).isPresent()) {
                event.setCancelled(false);
            }

            MetadataMap metadataMap = Metadata.provideForEntity(livingEntity);
            if (!metadataMap.has(DungeonMetadata.DUNGEON_MOB)) {
                return;
            }

            DungeonEntity<?> entity = metadataMap.getOrNull(DungeonMetadata.DUNGEON_MOB);

            if(entity == null) {
                return;
            }

            // Listeners get the already scaled damage and may change it or cancel the event;
            // cancelling it cancels the Bukkit event too.
            DungeonEntityDamagePlayerEvent damagePlayerEvent = new DungeonEntityDamagePlayerEvent(damaged, entity, event.getDamage());
            Bukkit.getPluginManager().callEvent(damagePlayerEvent);

            if(damagePlayerEvent.isCancelled()) {
                event.setCancelled(true);
                return;
            }

            if(!event.isCancelled()) {
                event.setDamage(damagePlayerEvent.getDamage());
            } else if(damaged != null && entityData.has(DungeonMetadata.MELEE_DAMAGE) && entityData.get(DungeonMetadata.MELEE_DAMAGE).isPresent()) {
                damaged.damage(damagePlayerEvent.getDamage());
            }

            // Players are combat-tagged against the mob's name unless the mob carries NO_COMBAT.
            if (damaged != null && !metadataMap.has(DungeonMetadata.NO_COMBAT)) {
                CombatManager.tag(damaged.getName(), entity.getName());
            }

            // getFinalDamage includes the damage set above, so this predicts whether the hit will
            // kill the player and fires DungeonEntityKillPlayerEvent before the death happens.
            if(player.getHealth() - event.getFinalDamage() <= 0.0) {
                Bukkit.getPluginManager().callEvent(new DungeonEntityKillPlayerEvent(damaged, entity));
            }
        } else if (event.getDamager() instanceof Player || ((event.getDamager() instanceof Projectile) && ((Projectile) event.getDamager()).getShooter() instanceof Player)) {
            // The same direct-or-projectile resolution is applied here, now for a player attacking
            // a dungeon mob.
            Player player = event.getDamager() instanceof Player ? (Player) event.getDamager() : (Player) ((Projectile) event.getDamager()).getShooter();
            Member damager = Members.getMember(player);

            MetadataMap metadataMap = Metadata.provideForEntity(event.getEntity());
            if (!metadataMap.has(DungeonMetadata.DUNGEON_MOB)) {
                return;
            }

            DungeonEntity<?> entity = metadataMap.getOrNull(DungeonMetadata.DUNGEON_MOB);

            if(entity == null) {
                return;
            }

            DungeonPlayerDamageEntityEvent damageEntityEvent = new DungeonPlayerDamageEntityEvent(damager, entity, event.getDamage());
            Bukkit.getPluginManager().callEvent(damageEntityEvent);

            if (damageEntityEvent.isCancelled()) {
                event.setCancelled(true);
                return;
            }

            if (damager != null && !metadataMap.has(DungeonMetadata.NO_COMBAT)) {
                CombatManager.tag(damager.getName(), entity.getName());
            }

            // Listeners of DungeonPlayerDamageEntityEvent decide the damage the mob finally takes.
            event.setDamage(damageEntityEvent.getDamage());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        MetadataMap entityData = Metadata.provideForEntity(event.getEntity());
        if (!entityData.has(DungeonMetadata.DUNGEON_MOB)) {
            return;
        }

        DungeonEntity<?> data = entityData.getOrNull(DungeonMetadata.DUNGEON_MOB);

        if(data == null) {
            return;
        }

        // Dungeon mobs take one fifth of fall damage; 10 becomes 2.
        if(event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            event.setDamage(event.getDamage() / 5.0);
        }

        // The entity's health is not reduced until the event finishes, so the resulting health is
        // computed here and floored at 0.
        double newHealth = Math.max(0.0, ((LivingEntity) event.getEntity()).getHealth() - event.getFinalDamage());

        DungeonMobConfiguration configuration = DungeonHandler.getInstance().getConfiguration().get(data.getMobType());
        // The nametag is updated one tick later using the captured health value and the
        // configuration for the mob type.
        new BukkitRunnable() {

            @Override
            public void run() {
                data.updateNametag(newHealth, configuration);
            }
        }.runTaskLater(Core.getInstance(), 1);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onChunkUnload(ChunkUnloadEvent event) {
        if (event.isCancelled()) {
            return;
        }

        // Dungeon mobs in an unloading chunk are removed from the world rather than saved with it.
        // The dungeon's mob list is not changed in this method.
        for(Entity entity : event.getChunk().getEntities()) {
            MetadataMap metadataMap = Metadata.provideForEntity(entity);

            if(!metadataMap.has(DungeonMetadata.DUNGEON_MOB)) {
                continue;
            }

            DungeonEntity<?> dungeonEntity = metadataMap.getOrNull(DungeonMetadata.DUNGEON_MOB);
            if(dungeonEntity == null) {
                return;
            }

            entity.remove();
        }
    }
}
