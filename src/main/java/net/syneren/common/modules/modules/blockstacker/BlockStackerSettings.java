/*
 * Turns the module's config into typed values: the block list as XMaterial constants, the storage
 * type and the hologram template. load must run before the getters return real data; until then
 * materials is empty and the other two are null.
 */
package net.syneren.common.modules.modules.blockstacker;

import com.cryptomorin.xseries.XMaterial;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class BlockStackerSettings extends ModuleConfigSettings<BlockStackerModule> {

    private List<XMaterial> materials = Collections.emptyList();
    private BlockStackerStorage.StorageType type;
    private String hologram;

    public BlockStackerSettings(BlockStackerModule module) {
        super(module);
    }

    @Override
    public void load() {
        // One unknown block name makes valueOf throw IllegalArgumentException, so the whole load
        // fails instead of skipping that entry.
        materials = Collections.unmodifiableList(module.getConfig().getStringList("blocks").stream().map(XMaterial::valueOf).collect(Collectors.toList()));
        type = BlockStackerStorage.StorageType.valueOf(module.getConfig().getString("storage", BlockStackerStorage.StorageType.JSON.name()));
        hologram = module.getConfig().getString("hologram", "&a&lx{amount} &a{block}");
    }

    public List<XMaterial> getMaterials() {
        return materials;
    }

    public BlockStackerStorage.StorageType getType() {
        return type;
    }

    public String getHologram() {
        return hologram;
    }
}
