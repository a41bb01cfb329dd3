/*
 * Base type for pet actions over the polar messaging layer, adding no-op enable hooks for master
 * and slave servers and a pet manager shared through a static field. Because the manager lives in
 * one static field, setPolarPetManager must run before any subclass calls getPolarPetManager,
 * which returns null until then.
 */
package net.syneren.common.polar.pets;

import net.syneren.common.modules.modules.pets.PolarPetManager;
import net.syneren.common.polar.CommonPolarHook;
import net.syneren.common.polar.PolarAction;

public abstract class PolarPetAction extends PolarAction {

    private static PolarPetManager polarPetManager;
    public static String PETS_CHANNEL = CommonPolarHook.PETS_CHANNEL;

    /**
     * Called when the master server enables
     */
    public void onMasterServerEnable() {
    }

    /**
     * Called when a slave server enables
     */
    public void onSlaveServerEnable() {
    }

    public static PolarPetManager getPolarPetManager() {
        return polarPetManager;
    }

    public static void setPolarPetManager(PolarPetManager polarPetManager) {
        PolarPetAction.polarPetManager = polarPetManager;
    }
}
