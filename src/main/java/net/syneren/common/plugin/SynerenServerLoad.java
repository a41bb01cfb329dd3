/*
 * Subclass hooks that AbstractJavaPlugin calls from onLoad, onEnable and onDisable.
 */
package net.syneren.common.plugin;

public interface SynerenServerLoad {

    void onServerLoad();

    void onServerEnable();

    default void onServerEnableAfter() {
    }

    void onServerDisable();

}
