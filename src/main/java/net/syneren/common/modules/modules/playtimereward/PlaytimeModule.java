/*
 * Plugs the playtime rewards feature into the module system. It supplies the config defaults, the
 * settings loader and the per-member data class. It also registers the rewards command when the
 * module is enabled.
 */
package net.syneren.common.modules.modules.playtimereward;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.core.types.CommonModule;

public class PlaytimeModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        return new PlaytimeModuleConfig(this);
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return PlaytimeMemberData.class;
    }

    @Override
    public ModuleConfigSettings<?> registerSettings() {
        return new PlaytimeModuleSettings(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new PlaytimeRewardCommand(this));
    }
}
