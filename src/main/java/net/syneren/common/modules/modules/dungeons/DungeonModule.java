/*
 * Module entry point for dungeons. On enable it registers the legacy zombie entity where needed,
 * wires the module into the shared handler, loads dungeons, starts spawning, applies the health
 * and combat-tag settings, then registers the listener and command. On disable it stops the
 * handler.
 */
package net.syneren.common.modules.modules.dungeons;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.bosses.BossStats;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.pets.utility.CustomEntitySpawn_1_8;
import net.syneren.common.modules.modules.bosses.boss.customentity.nms.CustomZombie_1_8;
import net.syneren.common.modules.modules.dungeons.command.DungeonCommand;
import net.syneren.common.modules.modules.dungeons.events.DungeonListener;
import net.syneren.common.utils.version.NMSVersion;

public class DungeonModule extends CommonModule {

    /**
     * Static flag set true only at the end of onEnable and cleared by onDisable.
     */
    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new DungeonModuleConfig(this);
    }

    /**
     * Skips static and transient fields, so only instance state is serialised; no class is skipped
     * as a whole.
     */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.hasModifier(Modifier.STATIC) || fieldAttributes.hasModifier(Modifier.TRANSIENT);
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }).create();

    @Override
    public void onEnable() {
        // The custom 1.8 zombie class is registered under the name Zombie, and only on servers
        // older than 1.16_R1.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
            CustomEntitySpawn_1_8.registerEntity("Zombie", 54, CustomZombie_1_8.class);

        // Must come before loadConfiguration, which passes the module to every mob configuration
        // load.
        DungeonHandler.getInstance().setModule(this);
        DungeonHandler.getInstance().loadConfiguration();
        // The timer's first run comes 100 ticks later, so the modifier and combat tag set below
        // are in place before any spawn.
        DungeonHandler.getInstance().start();
        DungeonHandler.getInstance().setHealthModifier(getConfig().getDouble("settings.health-modifier", 1.0));
        // Missing keys fall back to a 1.0 modifier and combat tagging on.
        DungeonHandler.getInstance().setCombatTag(getConfig().getBoolean("settings.combat-tag", true));
        registerListener(new DungeonListener());
        registerCommand(new DungeonCommand("dungeon", Core.getModuleManager().get(BossesModule.class)));
        log("Dungeon Module enabled.");
        BossStats.register();
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        DungeonHandler.getInstance().stop();
        ENABLED = false;
    }

    @Override
    public void loadConfig() {

    }
}
