/*
 * Lazily created singleton configuration named "mobs". It contributes an enabled flag, defaulting
 * to true, for every entry of MobType.CACHE.
 */
package net.syneren.common.utils.mob;

import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MobsConfig extends SynerenConfig {

    private static MobsConfig INSTANCE;

    /**
     * Double-checked creation: the first caller builds the instance inside a class lock, and later
     * calls return the stored one.
     */
    public static MobsConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (MobsConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MobsConfig();
                }
            }
        }
        return INSTANCE;
    }

    public MobsConfig() {
        super("mobs");
        loadDefaultConfig();
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Each constant contributes a key of the form <constant name>.enabled. addDefault only
        // supplies a fallback, so a value already present in the file takes precedence.
        for (MobType mobType : MobType.CACHE) {
            file.addDefault(mobType.name() + ".enabled", true);
        }
    }
}
