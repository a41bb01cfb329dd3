/*
 * Registers a HolographicDisplays global placeholder for each black market type that does not use
 * fixed items. Each is named blackmarket-cooldown: plus the lowercased type name, is refreshed
 * every tick, and takes its text from the type's placeholder method.
 */
package net.syneren.common.modules.modules.blackmarket.listeners;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketType;

public class HologramHandler {

    public HologramHandler(BlackMarketModule module) {
        for (BlackMarketType type : BlackMarketModule.getTypeList()) {
            if (!type.isFixedItems()) {
                // The replacer ignores its argument and asks the type for fresh text on every
                // refresh.
                HolographicDisplaysAPI.get(Core.getPlugin())
                        .registerGlobalPlaceholder("blackmarket-cooldown:" + type.getName().toLowerCase(), 1,
                                s -> type.placeholder(module));
            }
        }
    }

    /**
     * Builds the identifiers exactly as the constructor does, so a type that is renamed or
     * switched to fixed items in between would leave its placeholder registered.
     */
    public void unregisterPlaceholders(BlackMarketModule module) {
        for (BlackMarketType type : BlackMarketModule.getTypeList()) {
            if (!type.isFixedItems()) {
                HolographicDisplaysAPI.get(Core.getPlugin())
                        .unregisterPlaceholder("blackmarket-cooldown:" + type.getName().toLowerCase());
            }
        }
    }

}
