/*
 * Base for modules that tag themselves EXTERNAL when they are constructed.
 */
package net.syneren.common.modules.core.external;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.types.ModuleType;

public abstract class ExternalModule extends Module {

    public ExternalModule() {
        setType(ModuleType.EXTERNAL);
    }

}
