/*
 * Checked exception for configuration lookups that fail, carrying a "Can not find ..." message
 * built from an item name, an optional type and an optional path.
 */
package net.syneren.common.utils.config.exception;

import net.syneren.common.core.ConfigItemType;

public class ConfigItemNotFoundException extends Exception {

    public ConfigItemNotFoundException() {
    }

    public ConfigItemNotFoundException(String item, ConfigItemType itemModule) {
        this(item, itemModule.getConfigType(), null);
    }

    public ConfigItemNotFoundException(String item, ConfigItemType itemModule, String path){
        this(item, itemModule.getConfigType(), path);
    }

    public ConfigItemNotFoundException(String item, String type, String path) {
        // The path is added in parentheses only when not null, so item "speed", type "main" and a
        // null path give "Can not find speed of main".
        super("Can not find " + item + " of " + type + (path != null ? " (" + path + ")" : ""));
    }

    public ConfigItemNotFoundException(String item, String path) {
        super("Can not find " + item + " " + (path != null ? " (" + path + ")" : ""));
    }

    public ConfigItemNotFoundException(String msg) {
        super(msg);
    }
}
