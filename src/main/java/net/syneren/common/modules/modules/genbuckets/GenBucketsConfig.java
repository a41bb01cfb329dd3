/*
 * Seeds the module's configuration file with defaults. It adds three sample buckets, a
 * reversibleGens flag and a pseudoBlacklist of material names. Each group is added only when its
 * top-level key is absent. GenBucketsModule.loadConfig later reads these paths back. Keys the
 * samples leave out fall back to fixed values in the loader: pseudo and dynamic to false, cost to
 * 999999, radius and radiusY to 75, and interval to 5. genType is left unset when it is absent.
 */
package net.syneren.common.modules.modules.genbuckets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class GenBucketsConfig extends ModuleConfig {

    public GenBucketsConfig(final Module module) {
        super(module);
    }

    @Override
    public void addToFile(final FileConfiguration file) {
        // The check covers the whole section, not single buckets. A file that already defines any
        // genbuckets key gets none of the three samples merged in.
        if(!file.contains("genbuckets")){
            file.addDefault("genbuckets.1.name", "cobblestone");
            // Aliases are given as a String array here. The sand sample has no aliases key at all,
            // and loadConfig never reads this path.
            file.addDefault("genbuckets.1.aliases", new String[]{"stone","cobble"});
            file.addDefault("genbuckets.1.material", "COBBLESTONE");
            // loadConfig resolves this text through GenBucketType.of. A value it cannot match
            // makes the loader log an error and skip the whole bucket.
            file.addDefault("genbuckets.1.type", "Vertical");
            file.addDefault("genbuckets.1.item.material", "LAVA_BUCKET");
            file.addDefault("genbuckets.1.item.displayname", "&6&lCobblestone GenBucket");
            // Lore is wrapped in a List, so it is stored as a string list rather than an array.
            file.addDefault("genbuckets.1.item.lore", Arrays.asList(new String[]{"&fThis bucket that generates &ecobble", "&fwhen placed on top of a block."}));

            file.addDefault("genbuckets.2.name", "sand");
            file.addDefault("genbuckets.2.material", "SAND");
            file.addDefault("genbuckets.2.type", "Vertical");
            file.addDefault("genbuckets.2.item.material", "LAVA_BUCKET");
            file.addDefault("genbuckets.2.item.displayname", "&6&lSand GenBucket");
            file.addDefault("genbuckets.2.item.lore", Arrays.asList(new String[]{"&fThis bucket that generates &esand", "&fwhen placed on top of a block."}));

            file.addDefault("genbuckets.3.name", "obsidian");
            file.addDefault("genbuckets.3.aliases", new String[]{"obby"});
            file.addDefault("genbuckets.3.material", "OBSIDIAN");
            file.addDefault("genbuckets.3.type", "Horizontal");
            file.addDefault("genbuckets.3.item.material", "LAVA_BUCKET");
            file.addDefault("genbuckets.3.item.displayname", "&6&lObsidian GenBucket");
            file.addDefault("genbuckets.3.item.lore", Arrays.asList(new String[]{"&fThis bucket that generates &eobsidian", "&fwhen placed on top of a block."}));
        }
        if(!file.contains("reversibleGens")){
            file.addDefault("reversibleGens",false);
        }
        // Every entry must be an exact Material constant name, because loadConfig passes each one
        // to Material.valueOf.
        if(!file.contains("pseudoBlacklist")){
            List<String> def = new ArrayList<>();
            def.add("MOB_SPAWNER");
            def.add("BEDROCK");
            file.addDefault("pseudoBlacklist", def);
        }
    }
}
