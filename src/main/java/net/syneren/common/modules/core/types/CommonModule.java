/*
 * Base for modules that tag themselves COMMON on construction.
 */
package net.syneren.common.modules.core.types;

import net.syneren.common.modules.core.Module;

public abstract class CommonModule extends Module {

    public CommonModule() {
        setType(ModuleType.COMMON);
    }

}
