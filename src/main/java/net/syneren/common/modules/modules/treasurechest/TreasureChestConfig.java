/*
 * Seeds the module config with one example treasure chest, named Basic, whose single reward item
 * runs a console economy command for the player.
 */
package net.syneren.common.modules.modules.treasurechest;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class TreasureChestConfig extends ModuleConfig {

    public TreasureChestConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are written only when no treasurechests section exists, so chests already
        // edited on a server are never overwritten.
        if (file.contains("treasurechests")) return;

        file.set("treasurechests.basic.id", 1);
        file.set("treasurechests.basic.name", "Basic");
        file.set("treasurechests.basic.chance", .0001);
        file.set("treasurechests.basic.material", "CHEST");
        file.set("treasurechests.basic.items.1.id", 1);
        file.set("treasurechests.basic.items.1.chance", 10);
        file.set("treasurechests.basic.items.1.commands", Arrays.asList("[consolecommand] eco give {player} 5000"));
    }
}
