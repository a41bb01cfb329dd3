/*
 * Supplies the module's default config: a header explaining the chance and playerKillDrop keys,
 * and a starter set of six mobs.
 */
package net.syneren.common.modules.modules.mobheads;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MobHeadsConfig extends ModuleConfig {

    public MobHeadsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        this.defaultHeader("Put here all mobs that should have a chance to drops heads, the max chance is 100 \n" +
                "When playerKillDrop is true it will only drop heads when the mob got killed by player,\n" +
                "if it's false also automatic mob farms will drop mob heads.");

        // Defaults are written only when no mobs section exists, so an admin's edited or trimmed
        // list is never overwritten; blaze and wither start at 50, creeper and enderman at 8,
        // skeleton and zombie at 5, all limited to player kills.
        if (!file.contains("mobs")) {
            file.set("mobs.blaze.chance", 50);
            file.set("mobs.blaze.playerKillDrop", true);
            file.set("mobs.skeleton.chance", 5);
            file.set("mobs.skeleton.playerKillDrop", true);
            file.set("mobs.zombie.chance", 5);
            file.set("mobs.zombie.playerKillDrop", true);
            file.set("mobs.creeper.chance", 8);
            file.set("mobs.creeper.playerKillDrop", true);
            file.set("mobs.enderman.chance", 8);
            file.set("mobs.enderman.playerKillDrop", true);
            file.set("mobs.wither.chance", 50);
            file.set("mobs.wither.playerKillDrop", true);
        }
    }
}
