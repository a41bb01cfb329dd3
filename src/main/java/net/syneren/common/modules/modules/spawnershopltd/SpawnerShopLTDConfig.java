/*
 * Writes default spawner shop settings into the module's configuration. A mobs section gives each
 * mob entry an id, a mob type name, a price and a chance weight, and a places section gives each
 * place a slot, a cost and a reset interval in seconds. Each section is written only when the file
 * lacks it, so a server's own edits to either section are never overwritten.
 * SpawnerShopLTDModule.loadConfig reads both sections back.
 */
package net.syneren.common.modules.modules.spawnershopltd;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpawnerShopLTDConfig extends ModuleConfig {

    public SpawnerShopLTDConfig(SpawnerShopLTDModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Checking the whole section rather than single keys means a file with any mobs section
        // keeps it exactly as written, with no defaults merged in.
        if (!file.contains("mobs")) {
            file.set("mobs.pig.id", 1);
            file.set("mobs.pig.mobType", "Pig");
            file.set("mobs.pig.price", 50000.0);
            file.set("mobs.pig.chance", 50);

            file.set("mobs.cow.id", 2);
            file.set("mobs.cow.mobType", "Cow");
            file.set("mobs.cow.price", 250000.0);
            file.set("mobs.cow.chance", 35);

            file.set("mobs.blaze.id", 3);
            file.set("mobs.blaze.mobType", "Blaze");
            file.set("mobs.blaze.price", 650000.0);
            file.set("mobs.blaze.chance", 30);

            file.set("mobs.blaze.id", 4);
            file.set("mobs.blaze.mobType", "Blaze");
            file.set("mobs.blaze.price", 650000.0);
            file.set("mobs.blaze.chance", 30);

            file.set("mobs.blaze.id", 5);
            file.set("mobs.blaze.mobType", "Blaze");
            file.set("mobs.blaze.price", 650000.0);
            file.set("mobs.blaze.chance", 30);
        }
        if (!file.contains("places")) {
            // A place with cost 0 gets a newly drawn mob on every reset, while a paid place keeps
            // its mob. 86400 seconds is one day between resets.
            file.set("places.1.slot", 11);
            file.set("places.1.cost", 0);
            file.set("places.1.next-in-seconds", 86400);

            file.set("places.2.slot", 12);
            file.set("places.2.cost", 0);
            file.set("places.2.next-in-seconds", 86400);

            file.set("places.3.slot", 13);
            file.set("places.3.cost", 0);
            file.set("places.3.next-in-seconds", 86400);

            file.set("places.4.slot", 14);
            file.set("places.4.cost", 5_000_000.0);
            file.set("places.4.next-in-seconds", 86400);

            file.set("places.5.slot", 15);
            file.set("places.5.cost", 25_000_000.0);
            file.set("places.5.next-in-seconds", 86400);

        }
    }
}
