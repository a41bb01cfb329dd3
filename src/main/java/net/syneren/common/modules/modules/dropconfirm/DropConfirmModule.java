/*
 * Makes players drop certain items twice. Enabling creates fresh settings, reads the config,
 * registers the admin command and the drop listener, and registers the per-player toggle. The
 * listener calls needsConfirm for each drop. The admin reload goes through reloadConfig, which
 * re-reads confirm-items into the same settings object.
 */
package net.syneren.common.modules.modules.dropconfirm;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.dropconfirm.config.DropConfirmConfig;
import net.syneren.common.modules.modules.dropconfirm.config.DropConfirmSettings;

import org.bukkit.Material;

public class DropConfirmModule extends CommonModule {

    // Made here, as /craftimodules reload calls reloadConfig before the first onEnable.
    private DropConfirmSettings settings = new DropConfirmSettings();

    @Override
    public ModuleConfig setupConfig() {
        return new DropConfirmConfig(this);
    }

    @Override
    public void onEnable() {
        setName("DropConfirm");

        // A new object on each enable drops any materials from an earlier load; loadConfig fills
        // it again straight after.
        settings = new DropConfirmSettings();

        loadConfig();
        registerCommand(new DropConfirmAdminCommand(this));
        registerListener(new DropConfirmListener(this));

        // Register drop confirm setting
        Core.getInstance().registerSetting(new DropConfirmSetting());
    }

    @Override
    public void loadConfig() {
        reloadConfig();
    }

    @Override
    public void reloadConfig() {
        getConfig().reloadConfig();
        getConfig().loadDefaultConfig();
        // Materials are read only after the file is reloaded and defaults applied, so a reload
        // picks up an edited confirm-items list.
        settings.load(getConfig());
    }

    public boolean needsConfirm(Material material) {
        // This is a plain list lookup, so any material not in the configured list is dropped at
        // once, with no prompt.
        return settings.getConfirmedMaterials().contains(material);
    }

    public DropConfirmSettings getSettings() {
        return settings;
    }
}
