package net.syneren.common.modules.core;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.config.IModuleConfig;
import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The config file of one module, modules/&lt;name&gt;.yml in the plug-in's data folder. Building it
 * attaches it to the module and writes the file with its defaults when keys are missing.
 */
public class ModuleConfig extends SynerenConfig implements IModuleConfig {

    private final Module module;
    private final boolean addEnabled;

    public ModuleConfig(Module module) {
        this(module, true);
    }

    /**
     * @param addEnabled whether the "enabled" key gets the module's enabled-by-default value as
     *                   its default
     */
    public ModuleConfig(Module module, boolean addEnabled) {
        // The file name is the module name lower-cased, so names that differ only in case share
        // one file.
        super(Core.getPlugin(), "modules", module.getName().toLowerCase());
        this.module = module;
        this.addEnabled = addEnabled;
        // The config attaches itself here, so a setupConfig implementation only has to construct
        // it.
        module.setConfig(this);
        loadDefaultConfig();
    }

    @Override
    public void loadDefaultConfig() {
        // The enabled key is added before the base defaults load, so it is among the defaults
        // written to the file.
        if (addEnabled) getConfig().addDefault("enabled", module.isEnabledByDefault());
        super.loadDefaultConfig();
    }

    @Override
    public void addToFile(FileConfiguration file) {
    }

    public void addMessage(String key, String message) {
        // Keys are nested under "messages."; for example addMessage("reload", text) sets
        // messages.reload.
        getConfig().addDefault("messages." + key, message);
    }

    public void addMessage(String key, List<String> message) {
        getConfig().addDefault("messages." + key, message);
    }

    public void addSound(String key, String sound) {
        getConfig().addDefault("sounds." + key, sound);
    }

    public Module getModule() {
        return module;
    }

    public <T extends Module> T getModule(Class<T> clazz) {
        return clazz.isInstance(module) ? clazz.cast(module) : null;
    }
}
