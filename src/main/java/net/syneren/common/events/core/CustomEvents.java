/*
 * Registers this package's listeners when constructed: the interact listener always, and the
 * creeper egg listener only when the server version check passes, logging in green or red which
 * branch was taken.
 */
package net.syneren.common.events.core;

import net.syneren.common.Core;
import net.syneren.common.events.listeners.Interact;
import net.syneren.common.specials.ceggs.CreeperEggListener;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.version.NMSVersion;

public class CustomEvents {
    public CustomEvents() {

        // Registered before the version check, so it is active on every server version.
        Core.getInstance().registerListener(new Interact());

        // the creeper egg listener only works on a limited range of server versions
        if (NMSVersion.isBetween(NMSVersion.v1_8_R1, NMSVersion.v1_9_R2)) {
            Core.getInstance().registerListener(new CreeperEggListener());
            Logger.green("[CustomEvents] CreeperEggListener successfully registered.");
        } else {
            Logger.red("[CustomEvents] CreeperEggListener not registered because 1.9+ is not supported. ");
        }
    }
}
