/*
 * Wires up the rank color feature by supplying the config writer, the settings loader and the
 * per-member data class, and it registers the rankcolor command on enable.
 */
package net.syneren.common.modules.modules.rankcolor;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.core.types.CommonModule;

public class RankColorModule extends CommonModule {

    /**
     * A static flag that is true between enable and disable, so other code can check whether the
     * feature is active without a module reference.
     */
    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new RankColorModuleConfig(this);
    }

    @Override
    public void onEnable() {
        ENABLED = true;
        registerCommand(new RankColorCommand(this));
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return RankColorMemberData.class;
    }

    @Override
    public ModuleConfigSettings<?> registerSettings() {
        return new RankColorModuleSettings(this);
    }
}
