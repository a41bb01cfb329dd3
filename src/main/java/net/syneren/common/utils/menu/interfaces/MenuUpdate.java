/*
 * Callback interface with one no-argument method, onUpdate, returning nothing.
 */
package net.syneren.common.utils.menu.interfaces;

public interface MenuUpdate {
    void onUpdate();
}
