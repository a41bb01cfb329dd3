/*
 * Registers and removes a HolographicDisplays global placeholder for each transfer type without
 * fixed items, taking the placeholder text from type.placeholder. Both methods build the key the
 * same way, so unregistering finds exactly what was registered.
 */
package net.syneren.common.modules.modules.mobcoins.listeners;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.objects.TransferType;

public class HologramHandler {


    public void registerPlaceholders(MobCoins mobCoins) {
        for (TransferType type : MobCoins.getTypeList()) {
            if (!type.isFixedItems()) {
                try {
                    // A type named Zombie yields the key mobcoins-cooldown:zombie; the 1 is the
                    // refresh interval passed to the API.
                    HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder("mobcoins-cooldown:" + type.getName().toLowerCase(), 1,
                            ((s) -> type.placeholder(mobCoins)));
                } catch (Throwable ex) {
                    mobCoins.error("Invalid HolographicsDisplays version to support MobCoins hologram");
                }
            }
        }
    }

    public void unregisterPlaceholders(MobCoins mobCoins) {
        for (TransferType type : MobCoins.getTypeList()) {
            if (!type.isFixedItems()) {
                try {
                    HolographicDisplaysAPI.get(Core.getPlugin()).unregisterPlaceholder("mobcoins-cooldown:" + type.getName().toLowerCase());
                } catch (Throwable ex) {
                    mobCoins.error("Invalid HolographicsDisplays version to support MobCoins hologram");
                }
            }
        }
    }
}
