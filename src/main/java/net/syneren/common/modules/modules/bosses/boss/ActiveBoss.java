/*
 * Tracks one live instance of a Boss: its own health pool (kept apart from the spawned entity's
 * vanilla health), its state flags, its name-tag armor stands and helper sub-entities, and the
 * players who damaged it. start() sets the health, spawns the entity if the chunk is loaded, runs
 * the boss's spawn hook and schedules a repeating task. That task pins the entity's vanilla
 * health, picks targets, keeps unsummoned bosses near their spawn point, moves the name tags, and
 * fires attacks and ultimates through cancellable events. Damage to players goes through damage(),
 * which scales it with baseValue() and limits each player to one hit per 500 ms. stop() cancels
 * the task that start() stored, so start() (or setTask) must run first.
 */
package net.syneren.common.modules.modules.bosses.boss;

import com.google.common.collect.Maps;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.BossSettings;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.events.custom.BossAttackEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveVelocityEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossKillPlayerEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossUltimateEvent;
import net.syneren.common.modules.modules.bosses.utils.MathUtils;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.modules.modules.zone.Zone;
import net.syneren.common.modules.modules.zone.ZoneModule;
import net.syneren.common.modules.modules.zone.ZonePerk;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.Nullable;

public class ActiveBoss {
    private final BossesModule module;
    private final Boss<?> boss;
    private BossSpawnReason spawnReason;
    private Location spawnLocation;
    private BossDamager summoner;
    private boolean hidden;
    private boolean frozen;
    private boolean poisoned;
    private boolean dead = false;
    /**
     * The boss's real health. The entity's vanilla health is reset to its maximum on each run of
     * the task, so only this value decides death: run() and isDead() both treat a value of zero or
     * less as dead.
     */
    private double health;
    /**
     * Extra health added on top of the configured maximum. It counts toward the ultimate
     * thresholds in run() and toward the divisor in calculateDamagePercent(double).
     */
    private double addedHealth;
    private boolean invincible = false;
    private boolean attacking = false;
    private boolean activated = false;
    private boolean strong = false;
    private boolean evolved = false;
    private boolean eternal = false;
    /**
     * Armor stands keyed by their role, held weakly. An entry whose stand has been collected is
     * skipped wherever the map is read.
     */
    private final Map<BossNameTag, WeakReference<ArmorStand>> nameTag = new HashMap<>();
    /**
     * Used as a set: every value put in is true. Keys are held weakly, and run() also drops any
     * key whose entity is no longer valid.
     */
    private final Map<LivingEntity, Boolean> subEntities = new WeakHashMap<>();
    /**
     * Long.MAX_VALUE means no player has been hit since the last reset, which keeps the 30-second
     * idle check in run() from ever passing.
     */
    private long lastAttacked = Long.MAX_VALUE;
    private WeakReference<LivingEntity> entity;
    private BukkitTask task;
    private long hitDelay = 0;
    /**
     * Indexes into boss.getUltimates() that have already fired, so each ultimate runs at most once
     * while its index stays in this list.
     */
    private List<Integer> ultIndexesUsed = new ArrayList<>();
    private BossSettings.DropRate dropRate = BossSettings.DropRate.NORMAL;
    private final Map<Object, Object> metaData = new HashMap<>();
    private boolean spawnAnnounced = false;
    /**
     * Holds at most one entry per player UUID, because addDamage() searches it linearly before
     * adding a new one.
     */
    private final List<BossDamager> damagers = new ArrayList<>();

    /**
     * Maps each player UUID to the earliest time in milliseconds at which damage() may hit that
     * player again.
     */
    private final Map<UUID, Long> canDamage = Maps.newHashMap();

    public ActiveBoss(Boss<?> boss, BossSpawnReason spawnReason, BossesModule module) {
        this.module = module;
        this.boss = boss;
        this.spawnReason = spawnReason;
    }

    @Nullable
    public LivingEntity getEntity() {
        // Returns null before spawnEntity() or setEntity() has run, and also once the referenced
        // entity has been collected.
        final WeakReference<LivingEntity> reference = entity;
        if (reference == null) return null;
        return reference.get();
    }

    public LivingEntity spawnEntity(final Location location) {
        // Any Throwable from the next two optional calls, such as a missing-method error on a
        // server API without them, is ignored so the spawn still completes.
        final LivingEntity livingEntity = boss.spawnEntity(location);
        try {
            livingEntity.setForceMobAI(true);
        } catch (Throwable ignore) {
        }
        try {
            livingEntity.setSaveOnDisk(false);
        } catch (Throwable ignore) {
        }
        livingEntity.setRemoveWhenFarAway(false); // make sure nothing deletes the boss
        this.entity = new WeakReference<>(livingEntity); // we don't want anything breaking stuff in case the entity dies, is unloaded or gets deleted
        // The BOSS metadata maps the entity back to this object, and BOSS_NO_EDIT marks it
        // alongside the other helper entities tagged by spawn() and applySpawnTag().
        Metadata.provideForEntity(livingEntity).put(BossMetadata.BOSS, this);
        Metadata.provideForEntity(livingEntity).put(BossMetadata.BOSS_NO_EDIT, true);
        // A fixed vanilla maximum. run() restores health to this value on each run, so the boss's
        // real health lives only in the health field.
        livingEntity.setMaxHealth(2048);

        // The summoner tag appears only if setSummoner() was called before the entity is spawned.
        if (summoner != null)
            nameTag.put(BossNameTag.SUMMONER, new WeakReference<>(BossNameTag.SUMMONER.spawn(this, location, summoner.getDisplayName())));
        nameTag.put(BossNameTag.NAME, new WeakReference<>(BossNameTag.SUMMONER.spawn(this, location, (isEternal() ? boss.getBossType().getColorPrefix() + "Eternal " + boss.getBossType().getName() : boss.getBossType().getColorPrefix() + boss.getBossType().getName()))));
        nameTag.put(BossNameTag.HEALTH_TAG, new WeakReference<>(BossNameTag.HEALTH_TAG.spawn(this, location, getHealth())));

        // Each live name-tag stand is also registered as a sub-entity, so clearSubEntities()
        // removes it and run() prunes it once it becomes invalid.
        for (final WeakReference<ArmorStand> reference : nameTag.values()) {
            if (reference == null) continue;
            final ArmorStand armorStand = reference.get();
            if (armorStand == null) continue;
            subEntities.put(armorStand, true);
        }

        return livingEntity;
    }

    public void start(Location location) {
        // Returns without setting anything when there is no location or world. In that case task
        // stays null.
        if (location == null || location.getWorld() == null) return;

        this.spawnLocation = location;

        // The eternal roll happens once per start(), whenever Chance.chance(3) returns true.
        if (Chance.chance(3)) {
            //Start spawn as an Eternal
            this.eternal = true;
        }

        health = boss.getMaxHealth();

        // For an eternal boss the starting health is multiplied, for example a max of 1000 with a
        // multiplier of 2 gives 2000.
        if(isEternal())
        {
            health = boss.getMaxHealth() * boss.getEternalMultiplierHeatlh();
        }

        // Block coordinates are shifted right by 4 to get chunk coordinates: block X 37 lies in
        // chunk 2. If the chunk is unloaded, no entity is spawned, and run() returns at its first
        // check on every run until an entity is attached.
        if (location.getWorld().isChunkLoaded(
                location.getBlockX() >> 4,
                location.getBlockZ() >> 4
        )) {
            spawnEntity(location);
        }

        // The spawn hook runs before the flags below are set and before the repeating task exists.
        boss.getOnSpawn().accept(this);
        invincible = false;
        attacking = true;
        activated = true;

        task = Core.getScheduler().runTaskTimer(new Runnable() {

            // Picks the player closest to the boss, measured in 3D, among those within attack
            // range. On equal distances the earlier player in the shuffled list wins. Returns null
            // when no player is in range.
            private Player setNewTarget(Creature entity) {

                List<Player> nearbyPlayers = getNearbyEntities(entity.getLocation(), ActiveBoss.this.boss.getAttackRange());

                if (nearbyPlayers.isEmpty()) return null;

                Location myLocation = entity.getLocation();

                Player closest = nearbyPlayers.get(0);
                double closestDist = closest.getLocation().distance(myLocation);

                for (Player player : nearbyPlayers) {
                    if (player.getLocation().distance(myLocation) < closestDist) {
                        closestDist = player.getLocation().distance(myLocation);
                        closest = player;
                    }
                }

                return closest;
            }

            int ticks = 0;
            int particleTicks = 0;
            boolean stopEternalParticle = false;

            // Starts equal to health, so the health tag text is rewritten only once health
            // changes.
            double lastHealth = health;

            @Override
            public void run() {
                LivingEntity entity = getEntity();
                // A missing or invalid entity skips the whole run, including the death checks
                // below, so the task is not cancelled here.
                if (entity == null || !entity.isValid()) return;
                if (dead) {
                    task.cancel();
                    return;
                }
                // Cancels the task first. The FORCE kill runs only while the handler still lists
                // this boss, so a boss already removed is not killed twice.
                if (health <= 0) {
                    task.cancel();
                    if (BossHandler.getInstance().getActiveBosses().contains(ActiveBoss.this)) {
                        BossHandler.getInstance().killBoss(ActiveBoss.this, BossKillType.FORCE);
                    }
                    stopEternalParticle = true;
                    return;
                }

                if(particleTicks == 4)
                {
                    particleTicks = 0;

                    final Random random = new Random();
                    if(random.nextDouble() < 0.15)
                    {
                        new BukkitRunnable()
                        {
                            final double height = random.nextDouble() * 1.6;
                            final double size = 1.2 + (random.nextDouble() * 0.3);
                            final int scale = random.nextBoolean() ? 1 : -1;
                            int radial = random.nextInt(30);
                            final int max = radial + random.nextInt(10) + 20;

                            @Override
                            public void run() {
                                if(radial > max || radial < -max || health <= 0 || !entity.isValid() || stopEternalParticle)
                                    this.cancel();
                                else
                                {
                                    final double angle = (radial * Math.PI) / 30.0;
                                    double x = Math.cos(angle) * size;
                                    double z = Math.sin(angle) * size;
                                    final Location location = entity.getLocation().add(x, height, z);

                                    ParticleEffect.SPELL_WITCH.display(0,0,0,0.0125f,1, location);

                                    this.radial += this.scale;
                                }
                            }
                        }.runTaskTimer(Core.getInstance(), 0L, 0L);
                    }
                }

                // Announced only once, only for natural spawns, and only when the polar hook
                // exists. The summoner name is passed as null when there is no summoner.
                if (spawnReason == BossSpawnReason.NATURAL && !spawnAnnounced) {
                    spawnAnnounced = true;
                    if (module.getPolarHook() != null) {
                        module.getPolarHook().spawnMessage(module, boss.getBossType(), summoner == null ? null : summoner.getDisplayName());
                        module.getPolarHook().send(boss.getBossType(), summoner == null ? null : summoner.getDisplayName());
                    }
                }

                // Vanilla damage never kills the entity, because its health is refilled to the
                // maximum on every run.
                entity.setHealth(entity.getMaxHealth());
                entity.setFallDistance(0.0F);
                entity.setFireTicks(0);

                if (entity instanceof Creature) {
                    final Creature creature = (Creature) entity;
                    // A new target is chosen only when the creature has none, so an existing
                    // target is kept until it is cleared.
                    if (creature.getTarget() == null) {
                        final Player target = setNewTarget(creature);
                        if (target != null) creature.setTarget(target);
                    }
                }

                // The leash logic below applies only to bosses without a summoner.
                if (summoner == null)  //Not Summoned

                {
                    // Both copies have Y set to 1, so distances are horizontal only. For example,
                    // spawn (0,64,0) and entity (30,90,40) are 50 apart.
                    Location spawnLoc = spawnLocation.clone();
                    spawnLoc.setY(1);
                    Location entityLoc = entity.getLocation().clone();
                    entityLoc.setY(1);

                    List<Zone> currentZones = new ArrayList<>();

                    // Zones are collected only when the zone module is enabled and loaded.
                    // Otherwise the NO_DAMAGE check below sees an empty list.
                    if (ZoneModule.ENABLED) {
                        ZoneModule zoneModule = Core.getModuleManager().getModule(ZoneModule.class).orElse(null);

                        if (zoneModule != null) {
                            for (Zone value : zoneModule.getSettings().getZones().values()) {
                                if (value.isInZone(entityLoc)) {
                                    currentZones.add(value);
                                }
                            }
                        }
                    }

                    // Resets the boss when it stands in a NO_DAMAGE zone, when it is at least 1.5
                    // times the follow range from spawn (a range of 20 gives 30), or when it is
                    // activated and more than 30000 ms have passed since it last hit a player. A
                    // reset sends it home, deactivates it with lasting maximum slowness, and
                    // clears lastAttacked. Only start() or setActivated() turns activation back
                    // on.
                    if (currentZones.stream().anyMatch(zone -> zone.isPerkActive(ZonePerk.NO_DAMAGE)) || spawnLoc.distance(entityLoc) >= (boss.getFollowRange() * 1.5) || (activated && System.currentTimeMillis() - 30000 > lastAttacked)) {
                        entity.teleport(spawnLocation);
                        activated = false;
                        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255, true, false));
                        lastAttacked = Long.MAX_VALUE;
                    } else {
                        if (entity instanceof Creature) {
                            final Creature creature = (Creature) entity;
                            // Drops a target standing at or beyond the follow range from spawn,
                            // measured horizontally, so the creature stops chasing it.
                            if (creature.getTarget() != null) {
                                Location targetLoc = creature.getTarget().getLocation();
                                targetLoc.setY(1);
                                if (spawnLoc.distance(targetLoc) >= boss.getFollowRange()) {
                                    creature.setTarget(null);
                                }
                            }
                        }

                        // Between 1 and 1.5 times the follow range, the boss is pushed instead of
                        // teleported: a horizontal unit vector toward spawn scaled by 0.7, with Y
                        // set to 0.5.
                        if (spawnLoc.distance(entityLoc) >= boss.getFollowRange()) {
                            //Push the boss back towards its spawn point.
                            entity.setVelocity(spawnLoc.toVector().subtract(entityLoc.toVector()).setY(0).normalize().multiply(0.7).setY(0.5));
                        }
                    }


                }

                // Each run moves every tag to the entity's location, raised by that tag's own Y
                // offset. The health text is rounded to one decimal.
                for (Map.Entry<BossNameTag, WeakReference<ArmorStand>> entry : nameTag.entrySet()) {
                    WeakReference<ArmorStand> reference = entry.getValue();
                    if (reference == null) continue;
                    BossNameTag tag = entry.getKey();
                    ArmorStand armorStand = reference.get();
                    if (armorStand == null) continue;
                    armorStand.teleport(entity.getLocation().add(0, tag.getAddedY(), 0));
                    if (tag == BossNameTag.HEALTH_TAG && lastHealth != health) {
                        lastHealth = health;
                        armorStand.setCustomName((Util.round(health, 1) + ChatColor.RED.toString() + " \u2764"));
                    }
                }

                ActiveBoss.this.getSubEntities().keySet().removeIf(subEntity -> {
                    return !subEntity.isValid();
                });

                // Attacks and ultimates run only while the boss is both attacking and activated.
                // Because ticks is 0 on the first run, attacks are skipped then.
                if (attacking && activated) {
                    if (ticks > 0) {
                        for (BossAttack attack : boss.getAttacks()) {
                            double delay = attack.getDelay();
                            if (strong) delay *= boss.getStrongMultiplier();
                            // An attack fires when ticks is a multiple of its rounded-up delay.
                            // For example, a delay of 40 with a strong multiplier of 0.5 becomes
                            // 20 and fires at ticks 20, 40 and so on.
                            if (ticks % NumberConversions.ceil(delay) == 0) {
                                List<Player> list = new ArrayList<>();
                                // An attack that needs a target is skipped when no player is in
                                // range. Its target is the first player in the shuffled list,
                                // which is a random player.
                                if (attack.requiresTarget(ActiveBoss.this)) {
                                    list = getNearbyEntities(entity.getLocation(), boss.getAttackRange());
                                    if (list.isEmpty()) continue;
                                }
                                final BossAttackEvent event = new BossAttackEvent(ActiveBoss.this, attack);
                                Bukkit.getPluginManager().callEvent(event);
                                if (event.isCancelled()) continue;
                                // An attack that needs no target always receives null, even when
                                // players are nearby.
                                attack.run(list.isEmpty() ? null : list.get(0), ActiveBoss.this);
                            }
                        }
                    }
                    for (int i = 0; i < boss.getUltimates().size(); i++) {
                        if (!ultIndexesUsed.contains(i)) {
                            BossUltimate ultimate = boss.getUltimates().get(i);
                            // Fires once the combined health ratio falls to the ultimate's
                            // threshold. For example, health 400 with 0 added out of a max of 1000
                            // gives 0.4, which meets a threshold of 0.5. A cancelled event leaves
                            // the index unused, so the ultimate is tried again on the next run.
                            if ((health + addedHealth) / boss.getMaxHealth() <= ultimate.getActivationHealthPercentage()) {
                                final BossUltimateEvent event = new BossUltimateEvent(ActiveBoss.this, ultimate);
                                Bukkit.getPluginManager().callEvent(event);
                                if (event.isCancelled()) continue;
                                ultimate.run(ActiveBoss.this);
                                ultIndexesUsed.add(i);
                                if (ultimate.buffAttacks()) {
                                    // strong scales attack delays in run() and adds the strong
                                    // multiplier in baseValue().
                                    strong = true;
                                }
                            }
                        }
                    }
                }
                // The counter advances even while the boss is not attacking, so attack timing
                // keeps its place.
                ticks++;
            }
        }, 0L, 0L);
    }

    public void stop() {
        // Throws if start() never stored a task. The death hook runs after the entity has been
        // removed.
        task.cancel();
        final LivingEntity entity = getEntity();
        if (entity != null) entity.remove();
        boss.getOnDeath().accept(this);
    }

    public Location getLocation() {
        LivingEntity living = getEntity();
        // With no entity, the location and world getters fall back to the spawn location and
        // getDirection() falls back to +X.
        if (living == null) return spawnLocation;
        return living.getLocation();
    }

    public Location getEyeLocation() {
        LivingEntity living = getEntity();
        if (living == null) return spawnLocation;
        return living.getEyeLocation();
    }

    public Vector getDirection() {
        LivingEntity living = getEntity();
        if (living == null) return new Vector(1, 0, 0);
        return living.getLocation().getDirection();
    }

    public World getWorld() {
        LivingEntity living = getEntity();
        if (living == null) return spawnLocation.getWorld();
        return living.getLocation().getWorld();
    }

    public List<Player> getNearbyEntities() {
        // The shorter overloads default to the current location, the boss's attack range, and
        // players in survival or adventure mode only.
        return getNearbyEntities(getLocation(), boss.getAttackRange(), false);
    }

    public List<Player> getNearbyEntities(double radius) {
        return getNearbyEntities(getLocation(), radius, false);
    }

    public List<Player> getNearbyEntities(Location location) {
        return getNearbyEntities(location, boss.getAttackRange(), false);
    }

    public List<Player> getNearbyEntities(Location location, double radius) {
        return getNearbyEntities(location, radius, false);
    }

    /**
     * Returns an empty list for a null location. Otherwise it takes the world's box query and
     * keeps only valid, online, living players whose feet, eyes or mid-body (half the eye height)
     * lie within the radius. Only survival or adventure players are kept unless creative is true.
     * The result is shuffled, so its first element is a random match.
     */
    public List<Player> getNearbyEntities(Location location, double radius, boolean creative) {
        if (location == null) return Collections.emptyList();
        ArrayList<Player> entities = new ArrayList<>();
        for (Entity ent : location.getWorld().getNearbyEntities(location, radius, radius, radius)) {
            if (ent instanceof Player && ent.isValid() && ((Player) ent).isOnline() && !ent.isDead() && (location.distance(ent.getLocation()) <= radius || location.distance(((Player) ent).getEyeLocation()) <= radius || location.distance(ent.getLocation().add(0, ((Player) ent).getEyeHeight() / 2, 0)) <= radius)) {
                if (creative) {
                    entities.add((Player) ent);
                } else if (((Player) ent).getGameMode() == GameMode.SURVIVAL || ((Player) ent).getGameMode() == GameMode.ADVENTURE) {
                    entities.add((Player) ent);
                }
            }
        }
        Collections.shuffle(entities);
        return entities;
    }

    public boolean isDead() {
        // The boss counts as dead when its health is gone or it has no entity. Otherwise it is
        // dead only if its chunk is loaded and the entity is invalid, so an entity that is merely
        // unloaded does not count as dead.
        if (health <= 0) return true;
        LivingEntity livingEntity = getEntity();
        if (livingEntity == null) return true;
        Location loc = livingEntity.getLocation();
        final ChunkPosition chunkPosition = ChunkPosition.of(loc);
        return chunkPosition.isLoaded(loc.getWorld()) && !livingEntity.isValid();
    }

    /**
     * The multiplier starts at 1, is replaced by the eternal base multiplier for an eternal boss,
     * gains the evolved and strong multipliers, and then gains 0.03 for each nearby player past
     * the first. For example, not eternal, strong 0.5 and 4 players gives 1 + 0.5 + 0.09 = 1.59,
     * so a value of 10 becomes 15.9. With no players nearby, 0.03 is subtracted.
     */
    public double baseValue(double value) {
        double multiplier = 1.0;
        if(isEternal())
        {
            multiplier = boss.getEternalMultiplierBase();
        }

        if (isEvolved())
            multiplier += boss.getEvolvedMultiplier();
        if (isStrong())
            multiplier += boss.getStrongMultiplier();


        multiplier+= (getNearbyEntities().size() - 1) * (0.03);

        return value * multiplier;
    }




    /**
     * Adds the damage to the player's existing total if one exists, or creates a new entry. Each
     * hit pushes that entry's expiry to 3 minutes (180000 ms) from now.
     */
    public void addDamage(Player player, double damage) {
        for (final BossDamager damager : damagers) {
            if (damager.getUuid().equals(player.getUniqueId())) {
                damager.setDamage(damager.getDamage() + damage);
                damager.setReset(System.currentTimeMillis() + (3 * (1000 * 60)));
                return;
            }
        }
        final BossDamager bossDamager = new BossDamager(player.getUniqueId(), player.getDisplayName());
        bossDamager.setDamage(damage);
        bossDamager.setReset(System.currentTimeMillis() + (3 * (1000 * 60)));
        damagers.add(bossDamager);
    }

    public double getDamage(UUID uuid) {
        for (BossDamager damager : damagers) {
            if (damager.getUuid().equals(uuid)) return damager.getDamage();
        }
        return 0;
    }

    public void removeExpires() {
        // Drops every damager whose last recorded hit is more than 3 minutes old.
        damagers.removeIf(damager -> System.currentTimeMillis() > damager.getReset());
    }

    /**
     * Prunes expired damagers first, then sorts the rest by damage, highest first.
     */
    public void sortOnDamage() {
        removeExpires();
        damagers.sort((o1, o2) -> Double.compare(o2.getDamage(), o1.getDamage()));
    }

    /**
     * Gives a percentage of the max plus added health, rounded to one decimal: 250 out of 1000 + 0
     * gives 25.0.
     */
    public double calculateDamagePercent(double d) {
        return Util.round(d * 100 / (boss.getMaxHealth() + getAddedHealth()), 1);
    }

    public double calculateDamagePercent(double d, double max) {
        return Util.round(d * 100 / max, 1);
    }

    public void damage(Player player, double damage, boolean trueDamage) {
        // Dead, offline or invalid players are ignored, as are negative amounts and players with
        // no Member.
        if(player.isDead() || player.getHealth() <= 0 || !player.isOnline() || !player.isValid())
            return;

        if (damage < 0) return;
        final Member user = Members.getMember(player, Member.class);
        if (user == null) return;
        // A player's first call is registered at the current time, so it passes the cooldown check
        // at once. Calls made within the cooldown window are dropped, not queued.
        if(!canDamage.containsKey(player.getUniqueId())) canDamage.put(player.getUniqueId(), System.currentTimeMillis());
        if(canDamage.get(player.getUniqueId()) <= System.currentTimeMillis())
        {
            // The damage is scaled by baseValue() before listeners see it, and listeners may
            // change it. A cancelled event returns before the cooldown is set, so that player's
            // next call is still allowed.
            damage = baseValue(damage);
            BossGiveDamageEvent event = new BossGiveDamageEvent(this, damage, trueDamage, user);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return;
            damage = event.getDamage();

            // The 500 ms cooldown starts only for a hit that goes through.
            canDamage.put(player.getUniqueId(), System.currentTimeMillis() + 500);

            try {
                // Uses reflection to set a field named killer to null on the object returned by
                // getHandle. A failure is only printed and the damage still proceeds.
                final Method getHandle = player.getPlayer().getClass().getMethod("getHandle");
                final Object entityPlayer = getHandle.invoke(player.getPlayer());
                entityPlayer.getClass().getField("killer").set(entityPlayer, null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException e) {
                e.printStackTrace();
            }

            if (!trueDamage) {
                player.damage(damage);
            } else {
                // True damage sets health directly, clamped to the valid range: health 20 with
                // damage 25 becomes 0. damage(0) is then called after the health has been set.
                if (player.getHealth() - damage <= 0)
                    player.setHealth(0);
                else
                    player.setHealth(MathUtils.clamp(player.getHealth() - damage, 0, player.getMaxHealth()));

                player.damage(0);
            }

            // The kill event fires only when this hit brought the player to zero health and the
            // player has a Member.
            if (player.getHealth() <= 0) {
                final Member member = Members.getMember(player);
                if (member != null) {
                    Bukkit.getPluginManager().callEvent(new BossKillPlayerEvent(this, member));
                }
            }

            // Refreshes the timestamp that run() compares against its 30-second idle reset.
            this.lastAttacked = System.currentTimeMillis();
        }
    }

    public void damage(Player player, DamageValue damageValue) {
        damage(player.getPlayer(), damageValue.getDamage(), damageValue.isTrueDamage());
    }

    public void damage(Player player, DamageValue damageValue, Location loc) {
        // Subtracts a falloff from the damage: 10 at 4 blocks with 1.5 per block gives 4. A result
        // below zero is dropped by damage().
        damage(player.getPlayer(), damageValue.getDamage() - (player.getLocation().distance(loc) * damageValue.getDecreasePerBlock()), damageValue.isTrueDamage());
    }

    public void setVelocity(final Vector vector) {
        // Uses the boss's own entity and clamps an unsafe vector by default.
        setVelocity(getEntity(), vector, true);
    }

    public void setVelocity(final Vector vector, final boolean makeSafe) {
        setVelocity(getEntity(), vector, makeSafe);
    }

    public void setVelocity(final Entity entity, final Vector vector) {
        setVelocity(entity, vector, true);
    }

    /**
     * Any exception, including a non-finite vector, is caught and printed. An unsafe vector is
     * dropped when makeSafe is false. Otherwise each axis of the caller's vector object is clamped
     * to between -4 and 4. Players need a Member and pass through a cancellable event, while other
     * entities receive the vector directly.
     */
    public void setVelocity(final Entity entity, final Vector vector, final boolean makeSafe) {
        try {
            VectorUtils.checkFinite(vector);

            if (VectorUtils.isUnsafeVelocity(vector)) {
                if (!makeSafe) {
                    new IllegalArgumentException("Excessive velocity set detected: tried to set velocity of entity " + entity.getName() + " id #" + entity.getEntityId() + " to (" + vector.getX() + "," + vector.getY() + "," + vector.getZ() + ").").printStackTrace();
                    return;
                }
                Logger.red("Excessive velocity set detected: tried to set velocity of entity " + entity.getName() + " id #" + entity.getEntityId() + " to (" + vector.getX() + "," + vector.getY() + "," + vector.getZ() + ").");
                vector.setX(MathUtils.clamp(vector.getX(), -4, 4));
                vector.setY(MathUtils.clamp(vector.getY(), -4, 4));
                vector.setZ(MathUtils.clamp(vector.getZ(), -4, 4));
            }

            if (entity instanceof Player) {
                final Member user = Members.getMember(entity, Member.class);
                if (user == null) return;

                BossGiveVelocityEvent event = new BossGiveVelocityEvent(this, vector, user);
                Bukkit.getPluginManager().callEvent(event);
                if (event.isCancelled()) return;

                entity.setVelocity(vector);

                final MetadataMap map = Metadata.provideForEntity(entity);
                // A counter instead of a flag, so overlapping pushes each keep it raised until
                // their own decrement runs 100 ticks (5 × 20) later.
                map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) + 1);

                Core.getScheduler().scheduleSyncDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) - 1);
                    }
                }, 5 * 20);
            } else entity.setVelocity(vector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BossType getBossType()
    {
        return this.boss.getBossType();
    }

    /**
     * Returns block-corner locations around loc's block. Without sphere it builds a cylinder
     * running from cy up to cy + h, exclusive. With sphere, y runs from cy - r to cy + r - 1. A
     * point is kept when its squared distance is below r², and hollow also requires at least (r -
     * 1)². For r = 2, that keeps offsets with x² + z² of 0, 1 or 2, or only 1 and 2 when hollow.
     * plus_y shifts every Y.
     */
    public List<Location> circle(Location loc, int r, double h, boolean hollow, boolean sphere, double plus_y) {
        ArrayList<Location> circleblocks = new ArrayList();
        int cx = loc.getBlockX();
        int cy = loc.getBlockY();
        int cz = loc.getBlockZ();
        for (int x = cx - r; x <= cx + r; ++x) {
            for (int z = cz - r; z <= cz + r; ++z) {
                for (int y = sphere ? cy - r : cy; y < (sphere ? cy + r : cy + h); ++y) {
                    double dist = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (sphere ? (cy - y) * (cy - y) : 0);
                    if (dist < r * r && (!hollow || dist >= (r - 1) * (r - 1))) {
                        Location l = new Location(loc.getWorld(), x, y + plus_y, z);
                        circleblocks.add(l);
                    }
                }
            }
        }
        return circleblocks;
    }

    public <T extends Entity> T spawn(Location location, Class<T> entityClass, boolean isAttack) {
        // The helper entity gets the hidden REMOVE_NAME custom name and BOSS_NO_EDIT, and also
        // BOSS_ATTACK_ENTITY when isAttack is true.
        final T entity = location.getWorld().spawn(location, entityClass);
        entity.setCustomNameVisible(false);
        entity.setCustomName(BossHandler.REMOVE_NAME);
        Metadata.provideForEntity(entity).put(BossMetadata.BOSS_NO_EDIT, true);
        if (isAttack) Metadata.provideForEntity(entity).put(BossMetadata.BOSS_ATTACK_ENTITY, true);
        return entity;
    }

    public <T extends Entity> T spawn(Location location, Class<T> entityClass) {
        return spawn(location, entityClass, false);
    }

    /**
     * Applies the same tagging as spawn() to an entity that already exists.
     */
    public void applySpawnTag(Entity entity, boolean isAttack) {
        entity.setCustomNameVisible(false);
        entity.setCustomName(BossHandler.REMOVE_NAME);
        Metadata.provideForEntity(entity).put(BossMetadata.BOSS_NO_EDIT, true);
        if (isAttack) Metadata.provideForEntity(entity).put(BossMetadata.BOSS_ATTACK_ENTITY, true);
    }

    public void applySpawnTag(Entity entity) {
        applySpawnTag(entity, false);
    }

    public double getHealth() {
        // Rounds to two decimals. poisonTick() reads and writes health through this rounded value.
        return Util.round(health, 2);
    }

    @Override
    public ActiveBoss clone() {
        ActiveBoss boss = new ActiveBoss(this.boss, spawnReason, module);
        boss.setSpawnLocation(spawnLocation);
        boss.setSummoner(summoner);
        boss.setHidden(hidden);
        boss.setHealth(health);
        boss.setAddedHealth(addedHealth);
        boss.setStrong(strong);
        boss.setEvolved(evolved);
        boss.setUltIndexesUsed(ultIndexesUsed);
        boss.setDropRate(dropRate);
        boss.getDamagers().addAll(damagers);
        boss.getMetaData().putAll(metaData);
        return boss;
    }

    /**
     * Add an entity to a boss as a Sub Entity
     *
     * @param entity the passed SubEntity
     */
    public void addSubEntity(LivingEntity entity) {
        subEntities.put(entity, true);
    }

    /**
     * Clear a Bosses SubEntities
     */
    public void clearSubEntities() {
        // Also kills the name-tag stands registered in spawnEntity(). The map entries are not
        // removed here; run() prunes them once they become invalid.
        getSubEntities().keySet().forEach(subEntity -> {
            subEntity.setHealth(0);
            subEntity.remove();
        });

    }

    /**
     * Simply pass down the PotionEffect that should be added to the entity.
     *
     * @param potionEffect passed PotionEffect.
     */
    public void addPotionEffect(PotionEffect potionEffect) {
        LivingEntity entity = getEntity();
        if (entity != null) {
            entity.addPotionEffect(potionEffect);
        }
    }

    /**
     * Simply pass down the PotionEffect & boolean that should be added to the entities
     * Set the boolean to 'true' if it should overwrite a potion effect.
     *
     * @param potionEffect pass the PotionEffect
     */
    public void addPotionEffect(PotionEffect potionEffect, boolean bool) {
        LivingEntity entity = getEntity();
        if (entity != null) {
            entity.addPotionEffect(potionEffect, bool);
        }
    }

    public void poisonTick(final Player player) {
        // Only one poison runs while the flag is set. Nothing here clears the flag, so
        // setPoisoned(false) is needed before another poison can start.
        if (poisoned) return;
        poisoned = true;
        new BukkitRunnable() {
            int ticks = 0;
            // Fixed at 5% of the health at the moment poison starts. It runs 10 times, 20 ticks
            // apart, beginning immediately: health 1000 loses 50 per run, 500 in total, and every
            // amount is credited to the player.
            final double removing = getHealth() * 0.05;

            @Override
            public void run() {
                if (ticks >= 10) {
                    this.cancel();
                    return;
                }
                ticks++;
                setHealth(getHealth() - removing);
                addDamage(player, removing);
            }
        }.runTaskTimer(Core.getPlugin(), 0, 20);
    }

    public BossesModule getModule() {
        return module;
    }

    public Boss<?> getBoss() {
        return boss;
    }

    public BossSpawnReason getSpawnReason() {
        return spawnReason;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public BossDamager getSummoner() {
        return summoner;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isPoisoned() {
        return poisoned;
    }

    public double getAddedHealth() {
        return addedHealth;
    }

    public boolean isInvincible() {
        return invincible;
    }

    public boolean isAttacking() {
        return attacking;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isStrong() {
        return strong;
    }

    public boolean isEvolved() {
        return evolved;
    }

    public boolean isEternal() {
        return eternal;
    }

    public Map<BossNameTag, WeakReference<ArmorStand>> getNameTag() {
        return nameTag;
    }

    public Map<LivingEntity, Boolean> getSubEntities() {
        return subEntities;
    }

    public long getLastAttacked() {
        return lastAttacked;
    }

    public BukkitTask getTask() {
        return task;
    }

    public long getHitDelay() {
        return hitDelay;
    }

    public List<Integer> getUltIndexesUsed() {
        return ultIndexesUsed;
    }

    public BossSettings.DropRate getDropRate() {
        return dropRate;
    }

    public Map<Object, Object> getMetaData() {
        return metaData;
    }

    public boolean isSpawnAnnounced() {
        return spawnAnnounced;
    }

    public Map<UUID, Long> getCanDamage() {
        // Returns the live map, so changes made by callers affect the cooldown check in damage().
        return canDamage;
    }

    public void setSpawnReason(BossSpawnReason spawnReason) {
        this.spawnReason = spawnReason;
    }

    public void setSpawnLocation(Location spawnLocation) {
        this.spawnLocation = spawnLocation;
    }

    public void setSummoner(BossDamager summoner) {
        this.summoner = summoner;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setPoisoned(boolean poisoned) {
        this.poisoned = poisoned;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public void setAddedHealth(double addedHealth) {
        this.addedHealth = addedHealth;
    }

    public void setInvincible(boolean invincible) {
        this.invincible = invincible;
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setStrong(boolean strong) {
        this.strong = strong;
    }

    public void setEvolved(boolean evolved) {
        this.evolved = evolved;
    }

    public void setEternal(boolean eternal) {
        this.eternal = eternal;
    }

    public void setLastAttacked(long lastAttacked) {
        this.lastAttacked = lastAttacked;
    }

    public void setEntity(WeakReference<LivingEntity> entity) {
        // Replaces only the reference. Metadata and name tags are set only by spawnEntity().
        this.entity = entity;
    }

    public void setTask(BukkitTask task) {
        this.task = task;
    }

    public void setHitDelay(long hitDelay) {
        this.hitDelay = hitDelay;
    }

    public void setUltIndexesUsed(List<Integer> ultIndexesUsed) {
        // Stores the given list itself, which is how clone() ends up sharing it.
        this.ultIndexesUsed = ultIndexesUsed;
    }

    public void setDropRate(BossSettings.DropRate dropRate) {
        this.dropRate = dropRate;
    }

    public void setSpawnAnnounced(boolean spawnAnnounced) {
        this.spawnAnnounced = spawnAnnounced;
    }

    public List<BossDamager> getDamagers() {
        return damagers;
    }
}
