/*
 * Supplies the defaults for the block stacker's config file: the stackable block list, the storage
 * format and the hologram text.
 */
package net.syneren.common.modules.modules.blockstacker;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BlockStackerModuleConfig extends ModuleConfig {

    public BlockStackerModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Stored as constant names, because BlockStackerSettings reads them back with
        // XMaterial.valueOf.
        file.addDefault("blocks", new ArrayList<>(Stream.of(
                XMaterial.NETHERITE_BLOCK,
                XMaterial.DIAMOND_BLOCK,
                XMaterial.GOLD_BLOCK,
                XMaterial.IRON_BLOCK
        ).map(Enum::name).collect(Collectors.toList())));

        // Must be a StorageType constant name, since settings parse it with valueOf.
        file.addDefault("storage", BlockStackerStorage.StorageType.JSON.name());
        file.addDefault("hologram", "&a&lx{amount} &a{block}");
    }
}
