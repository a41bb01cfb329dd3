/*
 * Config for the coin flip module; it adds no defaults of its own.
 */
package net.syneren.common.modules.modules.coinflip;

import net.syneren.common.modules.core.ModuleConfig;

public class CoinFlipModuleConfig extends ModuleConfig {

    public CoinFlipModuleConfig(CoinFlipModule module) {
        super(module);
    }
}
