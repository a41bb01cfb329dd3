/*
 * Base for modules that tag themselves SERVER on construction.
 */
package net.syneren.common.modules.core.types;

import net.syneren.common.modules.core.Module;

public abstract class ServerModule extends Module {

    public ServerModule() {
        setType(ModuleType.SERVER);
    }

}
