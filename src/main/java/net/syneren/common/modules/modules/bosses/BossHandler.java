/*
 * Runs the boss lifecycle: spawning and killing bosses, a repeating spawn check, and keeping
 * bosses across a restart. spawnBoss and killBoss keep activeBosses in step with custom events
 * fired around each change. startSpawnMethod schedules a loop that sweeps all worlds for leftover
 * entities, then tests each enabled type's spawn rules against its BossSpawnRequirements and
 * spawns a natural boss when none of that type is alive. storeRebootBosses writes live bosses to a
 * JSON file, and spawnRebootBosses respawns them and empties it. setModule has to come first for
 * the paths that read module.
 */
package net.syneren.common.modules.modules.bosses;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.BossDamager;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.RebootBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.SpawnRule;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.type.SpawnRuleTimer;
import net.syneren.common.modules.modules.bosses.events.custom.BossDeadEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossSpawnEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossSpawnedEvent;
import net.syneren.common.utils.HiddenString;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.NumberConversions;

public class BossHandler {

    /**
     * Fixed marker string that is the same on every run because the UUID is derived from constant
     * bytes. The cleanup sweep removes entities whose names, item names or armor names contain it.
     */
    public static final String REMOVE_NAME = UUID.nameUUIDFromBytes("remove-item-name".getBytes(StandardCharsets.UTF_8)).toString();

    private BossesModule module;
    /**
     * Holds the singleton, created on the first getInstance call.
     */
    private static final AtomicReference<Object> instance = new AtomicReference<>();

    /**
     * Bosses that have started and not yet been killed; spawnBoss adds to it and killBoss removes
     * from it. The getter hands out this live ArrayList.
     */
    @Getter
    private final List<ActiveBoss> activeBosses = new ArrayList<>();
    /**
     * Per-type spawn state, created lazily by the spawn loop and passed to each spawn rule's test.
     */
    @Getter
    private final Map<BossType, BossSpawnRequirements> requirements = new HashMap<>();

    @Getter
    private BukkitTask spawnTask;

    /**
     * Filled by loadConfiguration with one entry per boss type; the spawn loop iterates over it.
     */
    @Getter
    private final Map<BossType, BossConfiguration> configuration = new HashMap<>();

    /**
     * Fires the cancellable BossSpawnEvent first. Only if no listener cancels is the boss started
     * at the location, tracked, and announced with BossSpawnedEvent. Both events look up the
     * summoner by UUID, and a boss with no summoner passes null.
     */
    public void spawnBoss(ActiveBoss boss, Location location) {
        BossSpawnEvent event = new BossSpawnEvent(boss, boss.getSpawnReason(), boss.getSummoner() != null ? Members.getMember(boss.getSummoner().getUuid()) : null);
        Bukkit.getPluginManager().callEvent(event);
        if(event.isCancelled()) return;

        boss.start(location);
        activeBosses.add(boss);

        Bukkit.getPluginManager().callEvent(new BossSpawnedEvent(boss, boss.getSpawnReason(), boss.getSummoner() != null ? Members.getMember(boss.getSummoner().getUuid()) : null));
    }

    public void killBoss(ActiveBoss boss, BossKillType killType) {
        // The boss is marked dead before the event fires and before it leaves the list, so
        // listeners already see it as dead.
        boss.setDead(true);

        Bukkit.getPluginManager().callEvent(new BossDeadEvent(boss, killType));

        activeBosses.remove(boss);

        LivingEntity livingEntity = boss.getEntity();

        // A forced kill only tears down the entity, its sub-entities and the boss task; onDeath,
        // the damage summary and drops are all skipped.
        if(killType == BossKillType.FORCE) {
            if(livingEntity != null) {
                livingEntity.setHealth(0);
                livingEntity.remove();
            }

            boss.getSubEntities().keySet().forEach((reference) -> {
                reference.setHealth(0);
                reference.remove();
            });

            boss.getTask().cancel();

            return;
        }

        // Normal kills run the boss's own onDeath before health is zeroed.
        boss.getBoss().getOnDeath().accept(boss);
        if(livingEntity != null) livingEntity.setHealth(0);
        // Hidden bosses skip the summary and drops but still get the entity cleanup below.
        if(!boss.isHidden()) {
            // Sorting first makes the list order the ranking used for the top ten.
            boss.sortOnDamage();
            for(BossDamager damager : boss.getDamagers()) {
                // Damagers with no member found are skipped.
                Member member = Members.getMember(damager.getUuid());
                if(member == null) continue;
                member.sendMessage("");
                member.sendCenteredMessage("&aBoss " + boss.getBossType().getColorPrefix() + boss.getBossType().getName() + " &awas slain.");
                // Shows at most ten, and the plural s is dropped only when there is exactly one
                // damager.
                member.sendCenteredMessage("&fTop " + Math.min(boss.getDamagers().size(), 10) + " &fdamager" + ((boss.getDamagers().size() != 1) ? "s" : ""));
                member.sendMessage("");

                // Top ten damagers, two per line
                for(int i = 0; i < 10 && i < boss.getDamagers().size(); i += 2) {
                    StringBuilder damagers = new StringBuilder();
                    // The bound caps j at the last damager, so an odd count leaves a single entry
                    // on the last line. Example with three damagers: i=0 prints #1 and #2, and i=2
                    // prints only #3.
                    for(int j = i; j <= Math.min(i + 1, boss.getDamagers().size() - 1); j++) {
                        damagers
                                .append("&r")
                                .append("#").append(j + 1)
                                .append(" ")
                                .append(boss.getDamagers().get(j).getDisplayName())
                                .append("&7 ")
                                .append(boss.calculateDamagePercent(boss.getDamagers().get(j).getDamage()))
                                .append("%");
                        // The spacer goes only after the first entry of a pair, and only when a
                        // second entry follows on the same line.
                        if(j == i && j < Math.min(i + 1, boss.getDamagers().size() - 1)) {
                            damagers.append("    ");
                        }
                    }

                    member.sendCenteredMessage(damagers.toString());
                }

                member.sendMessage("");
            }

            // The drop handler is picked by the module's drop type setting and runs once per kill,
            // after every damager got the summary.
            module.getBossSettings().getDropType().getDropHandler().accept(boss);
        }

        // If the boss chunk is unloaded, the chunk is loaded and a timer retries removal every 20
        // ticks. It stops at once when there was no entity, when the entity is no longer valid, or
        // after the 21st run.
        if(!boss.getLocation().getChunk().isLoaded()) {
            boss.getLocation().getChunk().load();
            new BukkitRunnable() {
                int ticks = 0;
                @Override
                public void run() {
                    if(livingEntity == null) {
                        cancel();
                        return;
                    }

                    livingEntity.remove();
                    boss.clearSubEntities();
                    ticks++;

                    if(ticks > 20) {
                        cancel();
                    } else if(!livingEntity.isValid()) {
                        cancel();
                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0, 20L);
        } else {
            // In a loaded chunk only the sub-entities are cleared here; the main entity was
            // already set to zero health above.
            boss.clearSubEntities();
        }
    }

    /**
     * Schedules the spawn loop through Core's scheduler with a delay and period of 600 and keeps
     * the task in spawnTask.
     */
    public void startSpawnMethod() {

        spawnTask = Core.getScheduler().runTaskTimer(() -> {
            // Each run begins by passing every entity in every world through checkForRemoval.
            for(World world : Bukkit.getWorlds()) {
                for(Entity entity : world.getEntities()) {
                    checkForRemoval(entity);
                }
            }

            for(Map.Entry<BossType, BossConfiguration> entry : configuration.entrySet()) {
                BossType bossType = entry.getKey();
                BossConfiguration configuration = entry.getValue();
                // Disabled types are skipped entirely, including the hook updates.
                if(!configuration.isEnabled()) continue;
                BossSpawnRequirements requirements = this.requirements.computeIfAbsent(bossType, t -> new BossSpawnRequirements(bossType));
                // First run: start the timer three quarters of the way through
                if(requirements.getLastSpawn() == -1) {
                    for(SpawnRule spawnRule : configuration.getSpawnRules()) {
                        if(spawnRule.getPayload() instanceof SpawnRuleTimer.SpawnRuleTimerPayload timer) {
                            // Example: a timer of 40000 sets lastSpawn to now minus 30000, leaving
                            // a quarter of the timer. With several timer rules, the last one wins.
                            requirements.setLastSpawn(System.currentTimeMillis() - (NumberConversions.ceil(timer.getTimer() / 4.0D * 3.0D)));
                        }
                    }
                }
                boolean canSpawn = true;

                // Any naturally spawned boss of this type blocks a natural spawn; summoned or
                // other non-natural bosses do not. When the hook is present, it is sent the
                // requirements marked alive.
                for(ActiveBoss boss : getActiveBosses()) {
                    if(boss.getBoss().getBossType() != bossType) continue;
                    if(boss.getSpawnReason() != BossSpawnReason.NATURAL) continue;
                    canSpawn = false;

                    if(module.getPolarHook() != null) {
                        requirements.setAlive(true);
                        module.getPolarHook().sendRequirements(boss.getBossType(), requirements);
                    }

                    break;
                }

                // With no natural boss alive, the hook still gets the current requirements.
                if(canSpawn) {
                    if(module.getPolarHook() != null) {
                        module.getPolarHook().sendRequirements(bossType, requirements);
                    }
                }

                // Every rule must pass, and a type with no rules passes allMatch on every run. The
                // requirements are cleared whenever the rules pass, even when a live boss then
                // blocks the spawn.
                if(configuration.getSpawnRules().stream().allMatch(spawnRule -> spawnRule.test(requirements))) {
                    requirements.clear();
                    if(canSpawn) {
                        ActiveBoss activeBoss = new ActiveBoss(bossType.getBoss().get(), BossSpawnReason.NATURAL, module);
                        getInstance().spawnBoss(activeBoss, configuration.getLocation().getLocation());

                        // Natural bosses start inactive and held with slowness at amplifier 255
                        // for Integer.MAX_VALUE ticks, the same state given to reboot bosses.
                        activeBoss.setActivated(false);
                        LivingEntity entity = activeBoss.getEntity();
                        if(entity != null) entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255, true, false));

                        // Restarts the timer from the moment of this spawn.
                        requirements.setLastSpawn(System.currentTimeMillis());
                    } else {
                        // When blocked, lastSpawn is set back by a third of the timer, so a new
                        // attempt needs two thirds of it to pass. Example: a timer of 30000 sets
                        // lastSpawn to now minus 10000.
                        for(SpawnRule spawnRule : configuration.getSpawnRules()) {
                            if(spawnRule.getPayload() instanceof SpawnRuleTimer.SpawnRuleTimerPayload) {
                                requirements.setLastSpawn(System.currentTimeMillis() - (((SpawnRuleTimer.SpawnRuleTimerPayload) spawnRule.getPayload()).getTimer() / 3L));
                            }
                        }
                    }
                }
            }
        }, 600, 600);
    }
    
    /**
     * Snapshots every active boss into a RebootBoss and overwrites the reboot file with the JSON
     * list; with no active bosses it writes an empty array. Errors are printed and not rethrown.
     */
    public void storeRebootBosses() {
        try {
            Path path = getRebootBossesPath();
            List<RebootBoss> rebootBosses = new ArrayList<>();
            for(ActiveBoss activeBoss : activeBosses) {
                rebootBosses.add(new RebootBoss(
                        activeBoss.getBossType(),
                        LazyLocation.of(activeBoss.getLocation()),
                        activeBoss.getDamagers(),
                        activeBoss.getHealth(),
                        activeBoss.getAddedHealth(),
                        activeBoss.getUltIndexesUsed(),
                        activeBoss.getSpawnReason(),
                        activeBoss.getSummoner(),
                        activeBoss.isEvolved(),
                        activeBoss.isEternal()
                ));
            }

            Files.write(path, BossesModule.GSON.toJson(rebootBosses).getBytes(StandardCharsets.UTF_8));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void spawnRebootBosses() {
        try {
            Path path = getRebootBossesPath();
            // A newly created file is empty, and Gson returns null for empty input, so in that
            // case the method stops here without spawning anything.
            List<RebootBoss> rebootBosses = BossesModule.GSON.fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), new TypeToken<List<RebootBoss>>() {}.getType());
            if(rebootBosses == null) return;
            for(RebootBoss rebootBoss : rebootBosses) {
                ActiveBoss boss = new ActiveBoss(
                        rebootBoss.getBossType().getBoss().get(),
                        rebootBoss.getSpawnReason(),
                        module
                );
                // The summoner is set before spawnBoss because both spawn events read it.
                // Damagers, health and the flags are restored after the boss is started.
                boss.setSummoner(rebootBoss.getSummoner());
                boss.setUltIndexesUsed(rebootBoss.getUltIndexesUsed());
                spawnBoss(boss, rebootBoss.getLocation().getLocation());
                boss.getDamagers().addAll(rebootBoss.getBossDamagerList());
                boss.setHealth(rebootBoss.getHealth());
                boss.setAddedHealth(rebootBoss.getAddedHealth());
                boss.setSpawnReason(rebootBoss.getSpawnReason());
                for(BossDamager damager : boss.getDamagers()) {
                    // Each restored damager gets a reset time 180000 ms, three minutes, from now.
                    damager.setReset(System.currentTimeMillis() + 180000L);
                }
                boss.setEvolved(rebootBoss.isEvolved());
                boss.setEternal(rebootBoss.isEternal());
                if(boss.isEvolved()) {
                    // Replays the evolve callback for bosses saved as evolved, passing null as its
                    // second argument.
                    boss.getBoss().getOnEvolve().accept(boss, null);
                }

                // Restored bosses get the same inactive, slowed state as natural spawns and are
                // marked as already announced.
                boss.setActivated(false);
                LivingEntity entity = boss.getEntity();
                if(entity != null) entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255, true, false));

                boss.setSpawnAnnounced(true);
            }
            // The file is then overwritten with an empty array so the same bosses are not spawned
            // again on the next load.
            rebootBosses.clear();

            Files.write(path, BossesModule.GSON.toJson(rebootBosses).getBytes(StandardCharsets.UTF_8));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private Path getRebootBossesPath() throws IOException {
        // Creates the bosses/tmp folder and an empty reboot-bosses.json inside the plugin data
        // folder when they are missing, so reads and writes have a file to use.
        Path path = Core.getPlugin().getDataFolder().toPath().resolve("bosses").resolve("tmp");
        if(!Files.exists(path)) Files.createDirectories(path);
        path = path.resolve("reboot-bosses.json");
        if(!Files.exists(path)) Files.createFile(path);

        return path;
    }

    public void loadConfiguration() {
        // Builds one configuration per type in BossType.CACHE, loading the defaults before the
        // module's values, and replaces any earlier entry for that type.
        for(BossType bossType : BossType.CACHE) {
            BossConfiguration config = new BossConfiguration(bossType);
            config.loadDefaultConfig();
            config.loadConfig(module);
            configuration.put(bossType, config);
        }
    }

    /**
     * Linear scan of activeBosses against each boss's entity; returns null when none matches. The
     * entity must not be null, and a boss with no entity never matches.
     */
    public ActiveBoss getFromEntity(Entity entity) {
        for(ActiveBoss boss : activeBosses) {
            if(entity.equals(boss.getEntity())) {
                return boss;
            }
        }
        return null;
    }

    private void checkForRemoval(Entity entity) {
        // Only entities older than 600 ticks, thirty seconds at the normal 20 ticks per second,
        // are considered. Entities tagged BOSS are kept, since that check runs before every
        // removal rule.
        if(entity.getTicksLived() > 600) {
            MetadataMap map = Metadata.provideForEntity(entity);
            if(map.has(BossMetadata.BOSS)) return;

            // Entities tagged BOSS_NO_EDIT are removed once old enough.
            if(map.has(BossMetadata.BOSS_NO_EDIT)) {
                entity.remove();
                return;
            }

            if(entity.getCustomName() != null && entity.getCustomName().length() > 0) {
                if(entity.getCustomName().contains(REMOVE_NAME)) {
                    entity.remove();
                    return;
                }

                // The marker is matched both as plain text and in HiddenString's encoded form.
                if(entity.getCustomName().contains(HiddenString.encodeString(REMOVE_NAME))) {
                    entity.remove();
                    return;
                }
            }

            // Dropped items are removed when their display name contains the marker, ignoring
            // case. Items without meta or a display name end the check for that entity.
            if(entity instanceof Item) {
                ItemStack stack = ((Item) entity).getItemStack();
                if(stack == null) return;
                if(!stack.hasItemMeta()) return;
                if(!stack.getItemMeta().hasDisplayName()) return;
                if(stack.getItemMeta().getDisplayName().toLowerCase().contains(REMOVE_NAME.toLowerCase())) {
                    entity.remove();
                    return;
                }
            }

            if(entity instanceof LivingEntity) {
                LivingEntity livingEntity = (LivingEntity) entity;
                // Invisible armor stands are removed only when despawn-stands is set in the module
                // config; it defaults to false.
                if(entity instanceof ArmorStand && module.getConfig().getBoolean("despawn-stands", false)) {
                    if(!((ArmorStand) entity).isVisible()) {
                        entity.remove();
                        return;
                    }
                }

                // Any living entity with a max health of 2047 or more is removed.
                if(livingEntity.getMaxHealth() >= 2047) {
                    entity.remove();
                    return;
                }

                // Last, a living entity wearing any armor piece whose display name contains the
                // marker, ignoring case, is removed.
                for(ItemStack stack : livingEntity.getEquipment().getArmorContents()) {
                    if(stack == null) continue;
                    if(!stack.hasItemMeta()) continue;
                    if(!stack.getItemMeta().hasDisplayName()) continue;
                    if(stack.getItemMeta().getDisplayName().toLowerCase().contains(REMOVE_NAME.toLowerCase())) {
                        entity.remove();
                        return;
                    }
                }
            }
        }
    }

    public BossesModule getModule() {
        return module;
    }

    public void setModule(BossesModule module) {
        this.module = module;
    }

    // Lazy singleton; the reference itself stands in for a null value
    public static BossHandler getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the value
        // is read again inside it so that two threads cannot both create one.
        Object value = instance.get();

        if (value == null) {
            synchronized (instance) {
                value = instance.get();
                if (value == null) {
                    final BossHandler actualValue = new BossHandler();
                    value = actualValue == null ? BossHandler.instance : actualValue;

                    instance.set(value);
                }
            }
        }

        return (BossHandler) (value == BossHandler.instance ? null : value);
    }
}
