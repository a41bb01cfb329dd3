// Stand-in for ShopGUIPlus' error when a spawner provider name is taken.
package net.brcdev.shopgui.exception.api;

public class ExternalSpawnerProviderNameConflictException extends Exception {

    public ExternalSpawnerProviderNameConflictException(String name) {
        super("A spawner provider named " + name + " is already registered.");
    }
}
