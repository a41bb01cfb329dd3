/*
 * Declares a per-member on/off setting, with id 20 and internal name boss_spawn_messages, that
 * controls whether a member sees boss spawn messages; it is shown with a map icon and a two-line
 * description.
 */
package net.syneren.common.modules.modules.bosses.setting;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class BossSpawnSetting extends Setting {

    @Override
    public Integer getId() {
        return 20;
    }

    @Override
    public String getInternalName() {
        return "boss_spawn_messages";
    }

    @Override
    public String getName() {
        return "Boss Spawn Messages";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will",
                "&7see boss spawn messages."
        };
    }

    @Override
    public Material getMaterial() {
        // XMaterial resolves MAP to the Material of the running server version.
        return XMaterial.MAP.parseMaterial();
    }
}
