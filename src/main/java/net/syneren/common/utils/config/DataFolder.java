package net.syneren.common.utils.config;

import java.io.File;

import net.syneren.common.Core;

/**
 * Liefert den Ordner 'data' im Plugin-Verzeichnis und legt ihn beim ersten Zugriff an
 */
public class DataFolder {

    private static File dataFolder;

    public static File get() {
        if (dataFolder == null) {
            dataFolder = Core.getPlugin().getDataFolder().toPath().resolve("data").toFile();
            // The result of mkdirs is ignored, so a failure only shows when the folder is used.
            dataFolder.mkdirs();
        }
        return dataFolder;
    }

}
