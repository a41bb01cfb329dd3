package net.syneren.common.utils.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import net.syneren.common.utils.logging.Logger;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps one yml file of the plug-in: in its data folder, or in a folder inside it. Read on first
 * use; reloading keeps the defaults that were added in code.
 */
public class ConfigWrapper implements IConfigWrapper {

    private final File file;
    private FileConfiguration config;

    /**
     * A missing file starts as the copy the plug-in's jar ships under the same path, if any.
     *
     * @param folder sub-folder of the data folder, or null for the data folder itself
     */
    public ConfigWrapper(JavaPlugin plugin, String folder, String fileName) {
        // With a folder, the file sits one level below the data folder.
        File dir = folder == null ? plugin.getDataFolder() : new File(plugin.getDataFolder(), folder);
        this.file = new File(dir, fileName);
        // Jar resources always use '/', so the path is joined by hand rather than taken from dir.
        String resource = folder == null ? fileName : folder + "/" + fileName;
        // Looked up without opening it: saveResource reads it once.
        if (!file.exists() && plugin.getClass().getClassLoader().getResource(resource) != null) plugin.saveResource(resource, false);
    }

    /**
     * @param prependPluginDir whether the path is inside the data folder rather than as given
     */
    public ConfigWrapper(JavaPlugin plugin, Path path, boolean prependPluginDir) {
        // No jar copy is taken here; the file is used as the path names it.
        this.file = prependPluginDir ? plugin.getDataFolder().toPath().resolve(path).toFile() : path.toFile();
    }

    @Override
    public FileConfiguration getConfig() {
        // The file is read on first use and then only again through reloadConfig.
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        // The defaults are taken before loading, because loadConfiguration returns a fresh object
        // without them. Without this, defaults added in code would be gone after a reload.
        Configuration defaults = config == null ? null : config.getDefaults();
        config = YamlConfiguration.loadConfiguration(file);
        if (defaults != null) {
            config.setDefaults(defaults);
        }
    }

    /**
     * Creates missing folders; a failure is logged.
     */
    @Override
    public void saveConfig() {
        try {
            // Made absolute first so that a bare file name still has a parent folder.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Before any read, this loads the file and writes that content back.
            getConfig().save(file);
        } catch (IOException e) {
            Logger.log("Could not save " + file + ": " + e.getMessage());
        }
    }
}
