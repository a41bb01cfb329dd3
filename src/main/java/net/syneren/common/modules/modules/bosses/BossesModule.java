/*
 * Drives the boss feature's lifecycle. Enabling sets up settings, loads config, registers
 * listeners, commands, stats and placeholders, and optionally restores bosses, starts spawning and
 * hooks Polar. Disabling stops spawning, stores bosses for the next start, and force-kills active
 * ones. The BossHandler singleton is given this module before any config is loaded, and most boss
 * logic runs through it. The ENABLED flag is true only between the end of onEnable and the end of
 * onDisable.
 */
package net.syneren.common.modules.modules.bosses;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.settings.LowFpsSetting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.pets.utility.CustomEntitySpawn_1_8;
import net.syneren.common.modules.modules.bosses.boss.customentity.nms.CustomZombie_1_8;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossDropType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.SpawnRule;
import net.syneren.common.modules.modules.bosses.command.BossCommand;
import net.syneren.common.modules.modules.bosses.command.BossGiveItem;
import net.syneren.common.modules.modules.bosses.command.BossTimerCommand;
import net.syneren.common.modules.modules.bosses.events.BossEvolveListener;
import net.syneren.common.modules.modules.bosses.events.BossListener;
import net.syneren.common.modules.modules.bosses.events.BossMiscListener;
import net.syneren.common.modules.modules.bosses.events.BossStatisticsListener;
import net.syneren.common.modules.modules.bosses.hooks.ZoneWeatherHook;
import net.syneren.common.modules.modules.bosses.polar.BossSpawnPolarHook;
import net.syneren.common.modules.modules.bosses.setting.BossSpawnSetting;
import net.syneren.common.modules.modules.bosses.stats.BossesStatistics;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.pets.ability.PetBossAbilitiesListener;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.LoggerType;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Zombie;

public class BossesModule extends CommonModule {

    /**
     * Set true as the last step of onEnable, except for the weather hook registration, and false
     * at the end of onDisable.
     */
    public static boolean ENABLED = false;

    /**
     * Skips static and transient fields. Disables HTML escaping, so characters such as '<', '>'
     * and '=' are written literally instead of as unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    return fieldAttributes.hasModifier(Modifier.STATIC) || fieldAttributes.hasModifier(Modifier.TRANSIENT);
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            })
            .create();


    /**
     * Keyed by boss type. A missing key makes isBossAlive false and getBossTimer report "Unknown".
     */
    @Getter
    private Map<BossType, BossSpawnRequirements> cachedSpawnRequirements = new HashMap<>();
    @Getter
    private BossSettings bossSettings;
    @Getter
    private BossSpawnPolarHook polarHook;
    @Getter
    private BossModuleSettings settings;
    /**
     * Filled lazily by getBossSpawnSetting.
     */
    private BossSpawnSetting bossSpawnSetting;

    @Override
    public ModuleConfig setupConfig() {
        return new BossesModuleConfig(this);
    }

    /**
     * Both settings objects are created before loadConfig, because loadConfig writes into
     * bossSettings and calls settings.load.
     */
    @Override
    public void onEnable() {
        this.bossSettings = new BossSettings(BossSettings.SpawnRate.NORMAL, BossSettings.DropRate.NORMAL, BossDropType.ALL_DAMAGERS);
        this.settings = new BossModuleSettings(this);
        BossHandler.getInstance().setModule(this);
        loadConfig();

        registerListener(new PetBossAbilitiesListener());
        // The custom zombie entity is registered under id 54 only on server versions older than
        // 1.16_R1.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
            CustomEntitySpawn_1_8.registerEntity("Zombie", 54, CustomZombie_1_8.class);

        // commands
        registerCommand(new BossCommand("boss", this));
        registerCommand(new BossGiveItem());
        
        BossStats.register();
        new BossPlaceholders(this);

        registerListener(new BossEvolveListener(this));

        // With "boss-logic" off, only the evolve and pet ability listeners, the commands, stats
        // and placeholders are set up. No bosses are restored or spawned.
        if(getConfig().getBoolean("boss-logic")) {
            registerListener(new BossListener(this));
            registerListener(new BossMiscListener(this));
            registerListener(new BossStatisticsListener());

            // Bosses stored by storeRebootBosses during the last onDisable are restored before the
            // spawn method starts.
            BossHandler.getInstance().spawnRebootBosses();
            BossHandler.getInstance().startSpawnMethod();

            // Removes every zombie in chunks loaded at this moment that carries neither boss nor
            // dungeon-mob metadata. Chunks loaded later are not swept here.
            if(getConfig().getBoolean("dungeon-logic")) {
                for(World world : Bukkit.getWorlds()) {
                    for(Chunk loadedChunk : world.getLoadedChunks()) {
                        for(Entity entity : loadedChunk.getEntities()) {
                            if(!(entity instanceof Zombie)) {
                                continue;
                            }

                            MetadataMap map = Metadata.provideForEntity(entity);
                            if(map.has(BossMetadata.BOSS) || map.has(DungeonMetadata.DUNGEON_MOB)) {
                                continue;
                            }

                            entity.remove();
                        }
                    }
                }
            }
        }

        registerCommand(new BossWorldCommand(this));

        log("Bosses Module enabled.");

        Core.getSettingManager().addSetting(new BossSpawnSetting());
        Core.getSettingManager().addSetting(new LowFpsSetting());

        // polarHook stays null when Polar is absent, so callers of getPolarHook must handle null.
        if(Core.getPolar() != null) {
            this.polarHook = new BossSpawnPolarHook(this);
            log("Hooked into Polar");
        }

        // Depends on settings having been loaded by loadConfig above. The flag is only checked
        // here, during enable.
        if(settings.isUseBossTimerCmd()) {
            registerCommand(new BossTimerCommand(this));
        }

        ENABLED = true;

        Core.getInstance().registerListener(new ZoneWeatherHook());
    }

    /**
     * Runs loadMasks again after the call made from loadConfig. Masks whose id is already
     * registered are skipped, so repeating it adds no duplicates.
     */
    @Override
    public void onEnableLater() {
        loadMasks();
    }

    /**
     * containsKey keeps isAlive from being called on a missing entry.
     */
    public boolean isBossAlive(BossType type) {
        return getCachedSpawnRequirements().containsKey(type) && getCachedSpawnRequirements().get(type).isAlive();
    }

    /**
     * Returns one description line per enabled spawn rule. For example, with two enabled rules and
     * one disabled, it returns two lines. It returns a single "&cUnknown" line when the type has
     * no cached requirements or no rule is enabled.
     */
    public List<String> getBossTimer(BossType type) {
        if(!getCachedSpawnRequirements().containsKey(type)) {
            return Collections.singletonList("&cUnknown");
        }

        List<String> description = new ArrayList<>();
        BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(type);

        for(SpawnRule spawnRule : configuration.getSpawnRules()) {
            if(!spawnRule.isEnabled()) {
                continue;
            }
            description.add(spawnRule.getDescription(getCachedSpawnRequirements().get(type)));
        }

        if(description.isEmpty()) {
            description.add("&cUnknown");
        }
        return description;
    }

    /**
     * Returns early if settings are not yet created or "settings.use-masks" is off. Otherwise it
     * registers one mask per boss type that affects boosters, using the type's internal name as
     * the mask id.
     */
    private void loadMasks() {
        if(settings == null || !settings.isUseMasks()) {
            return;
        }

        MasksModule masksModule = Core.getModuleManager().get(MasksModule.class);
        if(masksModule == null || !masksModule.isEnabled()) {
            log("Masks module is not enabled but the boss mask setting is.", LoggerType.RED);
            return;
        }

        for(BossType bossType : BossType.CACHE) {
            if(!bossType.isAffectBoosters()) {
                continue;
            }

            if(masksModule.fromId(bossType.getInternalName()) == null) {
                // The boss helmet is cloned before the name and lore are set, so the boss's own
                // helmet item is not changed.
                masksModule.registerMask(new BossMask(
                        bossType.getInternalName(),
                        bossType.getName() + " Mask",
                        bossType.getColorPrefix(),
                        new ItemBuilder(bossType.getBoss().get().getHelmet().clone())
                                .setName(bossType.getColorPrefix() + "&lMask of the " + bossType.getName())
                                .addLoreLines(
                                        "&7This mask will give your helmet",
                                        "&7a boosts when you are fighting",
                                        "&7the " + bossType.getColorPrefix() + bossType.getName() + " &7Boss.",
                                        "",
                                        "&e▏ &e&lBoosts:",
                                        "&e▏ &fDeal 10% more damage towards " + bossType.getName(),
                                        "&e▏ &fReceive 5% less damage from " + bossType.getName(),
                                        "&e▏ &fA 25% loot increase from " + bossType.getName() + " drops",
                                        "",
                                        "&e► Drag and drop on helmet to apply",
                                        "&8Once applied on your helmet you",
                                        "&8are unable to take it off and",
                                        "&8unable to apply another mask."
                                ).toItemStack(), bossType)
                );
            }

        }
    }


    @Override
    public BossesStatistics registerStatistic() {
        return new BossesStatistics();
    }

    /**
     * The spawn task is cancelled first, so nothing new spawns while bosses are stored and killed.
     * storeRebootBosses runs before the kill loop, while the active list still holds the bosses.
     */
    @Override
    public void onDisable() {
        if(getConfig().getBoolean("boss-logic")) {
            BossHandler instance = BossHandler.getInstance();

            if(instance.getSpawnTask() != null) {
                instance.getSpawnTask().cancel();
            }
            instance.storeRebootBosses();

            if(!instance.getActiveBosses().isEmpty()) {
                // Null entries are removed first, so killBoss never gets null. The loop always
                // kills index 0 and ends only when killBoss takes that boss out of the active
                // list.
                instance.getActiveBosses().removeIf(Objects::isNull);
                while (!instance.getActiveBosses().isEmpty())
                    instance.killBoss(BossHandler.getInstance().getActiveBosses().get(0), BossKillType.FORCE);

            }
        }
        ENABLED = false;
    }

    /**
     * Enum.valueOf throws if a config string does not exactly match a constant name (for example
     * "NORMAL"), or if the key is missing. In that case loading stops before settings.load and
     * loadMasks.
     */
    @Override
    public void loadConfig() {
        BossHandler.getInstance().loadConfiguration();

        // Drop logs are written under the plugin data folder in bosses/drops.
        BossDrop.setLogDir(Core.getPlugin().getDataFolder().toPath().resolve("bosses").resolve("drops"));
        BossDrop.setDropLogType(BossDrop.DropLogType.valueOf(getConfig().getString("log-type")));

        bossSettings.setSpawnRate(BossSettings.SpawnRate.valueOf(getConfig().getString("settings.spawn_rate")));
        bossSettings.setDropRate(BossSettings.DropRate.valueOf(getConfig().getString("settings.drop_rate")));
        bossSettings.setDropRate(BossSettings.DropRate.valueOf(getConfig().getString("settings.drop_rate")));
        bossSettings.setDropType(BossDropType.valueOf(getConfig().getString("settings.drop_type")));

        // settings.load runs before loadMasks, so the mask check sees the freshly read "use-masks"
        // value.
        this.settings.load();
        loadMasks();
    }

    /**
     * Looks the setting up on the first call and caches it. If the lookup returns null, it is
     * retried on the next call.
     */
    public Setting getBossSpawnSetting() {
        if(bossSpawnSetting == null) {
            bossSpawnSetting = Core.getSettingManager().getSetting(BossSpawnSetting.class);
        }

        return bossSpawnSetting;
    }
}
