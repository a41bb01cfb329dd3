/*
 * Contract for objects whose configuration is loaded through loadConfig and loaded again through
 * reloadConfig.
 */
package net.syneren.common.core;

public interface Reloadable
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Reloadable
    // ------------------------------------------------------------------------------------------------------------------------- //

    void reloadConfig();

    void loadConfig();
}
