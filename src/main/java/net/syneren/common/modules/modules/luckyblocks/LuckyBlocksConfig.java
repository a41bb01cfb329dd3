/*
 * Writes defaults into the module's config file and seeds one sample lucky block when none are
 * defined.
 */
package net.syneren.common.modules.modules.luckyblocks;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class LuckyBlocksConfig extends ModuleConfig {

    public LuckyBlocksConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("material", "SPONGE");

        // Seeding happens only when the whole luckyblocks section is absent, so edited or removed
        // blocks in an existing file are left as they are. The sample holds a single item.
        if(!file.contains("luckyblocks")) {

            file.set("luckyblocks.basic.id", 1);
            file.set("luckyblocks.basic.name", "Basic");
            file.set("luckyblocks.basic.chance", 0.0001);
            file.set("luckyblocks.basic.material", "CHEST");
            file.set("luckyblocks.basic" + ".items.1.id", 1);
            file.set("luckyblocks.basic" + ".items.1.chance", 10);
            file.set("luckyblocks.basic" + ".items.1.commands", Arrays.asList("[consolecommand] eco give {player} 5000"));
        }
    }
}
