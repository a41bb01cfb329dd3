/*
 * Shares inventories between servers over the Polar sync channel. send serializes one under the
 * SHOW_INVENTORY key, and the listener set up by register deserializes each incoming one into the
 * local module cache, so the command can open it on this server too.
 */
package net.syneren.common.modules.modules.showinventory;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.showinventory.object.ShowInventory;

public class ShowInventoryPolarHook {

    public static final String SHOW_INVENTORY = "SHOW_INVENTORY";

    public static void register() {
        Core.getPolar().registerSyncListener(SHOW_INVENTORY, message -> {
            ShowInventory showInventory = ShowInventory.deserialize(message.getData());
            ShowInventoryModule.saveInventory(showInventory);
        });
    }

    public static void send(ShowInventory showInventory) {
        Core.getPolar().sendSyncMessage(SHOW_INVENTORY, showInventory.serialize());
    }
}
