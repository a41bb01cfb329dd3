package net.syneren.common.modules.modules.minesuit;

import java.util.List;

/**
 * Lists fragment names that the storage menu should show beside the suit currencies.
 */
public interface MineSuitStorageHook {

    /**
     * @return The names of the stored fragments
     */
    List<String> getFragmentsStored();

}
