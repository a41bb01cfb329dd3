/*
 * Ties the block stacker together. On enable it loads settings, opens storage, registers the chunk
 * and interact listeners, then publishes a live API. On disable it restores the empty API and
 * flushes storage.
 */
package net.syneren.common.modules.modules.blockstacker;

import java.io.IOException;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.blockstacker.api.BlockStackerApiEmpty;
import net.syneren.common.modules.modules.blockstacker.api.BlockStackerApiImpl;
import net.syneren.common.modules.modules.blockstacker.listener.BlockStackerChunkListener;
import net.syneren.common.modules.modules.blockstacker.listener.BlockStackerInteractListener;

public class BlockStackerModule extends CommonModule {

    private BlockStackerSettings settings;
    private BlockStackerStorage storage;

    @Override
    public ModuleConfig setupConfig() {
        return new BlockStackerModuleConfig(this);
    }


    @Override
    public void onEnable() {
        // Load the config
        loadConfig();

        // load the storage
        try {
            // Creating storage makes the data directory; the IOException is rethrown unchecked,
            // which aborts the rest of onEnable.
            storage = new BlockStackerStorage(this);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        registerListener(new BlockStackerChunkListener(this));
        registerListener(new BlockStackerInteractListener(this));

        // Published last, so callers of BlockStackerApi only reach the live implementation after
        // storage and listeners exist.
        BlockStackerApi.instance = new BlockStackerApiImpl(this);
    }

    @Override
    public void onDisable() {
        // Reset before saving, so API callers stop reaching containers that saveAndExit is about
        // to destroy and clear.
        BlockStackerApi.instance = BlockStackerApiEmpty.INSTANCE;
        try {
            storage.saveAndExit();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void loadConfig() {
        settings = new BlockStackerSettings(this);
        settings.load();
    }

    public BlockStackerSettings getSettings() {
        return settings;
    }

    public BlockStackerStorage getStorage() {
        return storage;
    }
}
