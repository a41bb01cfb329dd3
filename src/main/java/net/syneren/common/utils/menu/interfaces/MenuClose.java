/*
 * Callback interface with one no-argument method, onClose, returning nothing.
 */
package net.syneren.common.utils.menu.interfaces;

public interface MenuClose {
    void onClose();
}
