/*
 * Describes the per-member toggle, on by default, that WelcomeModule checks to decide whether a
 * member may be picked to send an automatic /welcome.
 */
package net.syneren.common.modules.modules.welcome;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;

public class WelcomeSetting extends Setting {
    @Override
    public Integer getId() {
        return 1001;
    }

    @Override
    public String getInternalName() {
        return "auto_welcome_setting";
    }

    @Override
    public String getName() {
        return "Automatic Welcome Message";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will be randomly",
                "&7selected to send &e/welcome",
                "&7message once new player joins."
        };
    }

    @Override
    public boolean getDefaultValue() {
        return true;
    }

    @Override
    public Material getMaterial() {
        // From v1_16_R1 on, POPPY is looked up by name; older versions use RED_ROSE.
        if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) return Material.valueOf("POPPY");
        return Material.RED_ROSE;

    }
}
