/*
 * Registers a global Holographic Displays placeholder named next-mobsuit with a refresh interval
 * of 1, whose text comes from module.getNextSuit(null); unregisterPlaceholders removes it by the
 * same identifier.
 */
package net.syneren.common.modules.modules.mobsuits.listeners;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;

public class HologramHandler {


    public HologramHandler(MobsuitsModule module) {
        HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder(
                "next-mobsuit",
                1,
                s -> module.getNextSuit(null)
        );

    }

    public void unregisterPlaceholders() {
        HolographicDisplaysAPI.get(Core.getPlugin()).unregisterPlaceholder("next-mobsuit");
    }
}
