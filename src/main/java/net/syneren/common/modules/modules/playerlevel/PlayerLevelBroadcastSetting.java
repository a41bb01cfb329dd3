/*
 * Supplies fixed metadata for an on/off setting about level-up announcements: an id, an internal
 * key, a display name, description lines, an enabled default and a version-dependent icon.
 */
package net.syneren.common.modules.modules.playerlevel;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;

public class PlayerLevelBroadcastSetting extends Setting {
    @Override
    public Integer getId() {
        return 1010;
    }

    @Override
    public String getInternalName() {
        return "plvl_broadcast";
    }

    @Override
    public String getName() {
        return "Player Level Broadcast";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will receive",
                "&7announcements when someone",
                "&7goes level-up in their Player Level."
        };
    }

    @Override
    public boolean getDefaultValue() {
        // Starts enabled, so the setting begins in the state the description ties to receiving
        // announcements.
        return true;
    }

    @Override
    public Material getMaterial() {
        // Enum.valueOf throws IllegalArgumentException if the server's Material enum lacks the
        // name, so that branch depends on this version check.
        if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            // Workaround to avoid a compile-time error that EXPERIENCE_BOTTLE does not exist!
            return Material.valueOf("EXPERIENCE_BOTTLE");
        } else {
            //noinspection deprecation
            return Material.EXP_BOTTLE;
        }
    }
}
