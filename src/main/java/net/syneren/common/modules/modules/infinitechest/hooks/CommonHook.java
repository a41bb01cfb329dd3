/*
 * Base class that gives each hook subclass a public reference to the infinite chest module, set
 * once by the constructor.
 */
package net.syneren.common.modules.modules.infinitechest.hooks;

import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;

public abstract class CommonHook {

    public InfiniteChestModule module;

    public CommonHook(InfiniteChestModule module) {
        this.module = module;
    }
}
