/*
 * Adds default entries for the anti-entity module's config: the blocked entity types and the
 * worlds the blocking applies to.
 */
package net.syneren.common.modules.modules.antientity;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

public class AntiEntityConfig extends ModuleConfig {

    public AntiEntityConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when the section is absent, so a server's own entity list is
        // never topped up with these three types.
        if (!file.contains("entities")) {
            EntityType[] type = {EntityType.ARMOR_STAND, EntityType.BOAT, EntityType.MINECART};
            for (EntityType entityType : type) {
                file.addDefault("entities." + entityType.name(), true);
            }
        }
        if(!file.contains("worlds")) {
            file.addDefault("worlds", Collections.singletonList("world"));
        }
    }
}
