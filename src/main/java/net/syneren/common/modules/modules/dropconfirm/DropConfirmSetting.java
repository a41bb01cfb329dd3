/*
 * Describes the per-player drop-confirm toggle: a fixed id, the internal key "drop_confirm", a
 * display name, three colour-coded description lines and a diamond pickaxe icon. The drop listener
 * looks this setting up by class to decide whether to ask for a second drop.
 */
package net.syneren.common.modules.modules.dropconfirm;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class DropConfirmSetting extends Setting {
    @Override
    public Integer getId() {
        return 15;
    }

    @Override
    public String getInternalName() {
        return "drop_confirm";
    }

    @Override
    public String getName() {
        return "Drop Confirm";
    }

    @Override
    public String[] getDescription() {
        return new String[] {
                "&7When enabled you will have to",
                "&7double drop your pickaxes",
                "&7in order to drop them."
        };
    }

    @Override
    public Material getMaterial() {
        return Material.DIAMOND_PICKAXE;
    }
}
