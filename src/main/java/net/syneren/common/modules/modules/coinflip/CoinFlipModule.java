/*
 * Plugs the coin flip stats feature into the module system: its config, CoinFlipSettings, the
 * per-member CoinFlipMemberData type, and on enable the coinflipstats command and the win
 * listener.
 */
package net.syneren.common.modules.modules.coinflip;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.core.types.CommonModule;

public class CoinFlipModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        return new CoinFlipModuleConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new CoinFlipStatsCommand(this));
        registerListener(new CoinFlipListener(this));
    }

    @Override
    public ModuleConfigSettings<CoinFlipModule> registerSettings() {
        return new CoinFlipSettings(this);
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return CoinFlipMemberData.class;
    }

}
