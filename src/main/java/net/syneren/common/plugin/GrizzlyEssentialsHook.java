/*
 * Installs GrizzlyMetaItemStack as the EssAPI stack factory when the
 * com.earth2me.essentials.MetaItemStack class can be loaded; any failure only logs, printing the
 * stack trace when Core.DEBUG is set.
 */
package net.syneren.common.plugin;

import net.syneren.common.Core;
import net.syneren.common.utils.GrizzlyMetaItemStack;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

public class GrizzlyEssentialsHook {

    public GrizzlyEssentialsHook() {
        try {
            Class.forName("com.earth2me.essentials.MetaItemStack");
            EssAPI.setStackFactory(GrizzlyMetaItemStack::new);
            Logger.green("Hooked Essentials into GrizzlyMetaItemStack.");
        } catch (Throwable t) {
            Logger.red("Cannot hook Stack Factory for essentials. (GrizzlyEssentialsHook)");

            if (Core.DEBUG) {
                t.printStackTrace();
            }
        }
    }

}
