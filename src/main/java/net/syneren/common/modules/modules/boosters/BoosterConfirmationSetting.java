/*
 * Defines a player setting, shown with an experience-bottle icon under id 24 and internal name
 * booster_confirmation, that switches on a confirmation step before the player activates a
 * booster.
 */
package net.syneren.common.modules.modules.boosters;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

/**
 * Player toggle that asks for confirmation before a booster is activated.
 */
public class BoosterConfirmationSetting extends Setting {

    @Override
    public Integer getId() {
        return 24;
    }

    @Override
    public String getInternalName() {
        return "booster_confirmation";
    }

    @Override
    public String getName() {
        return "Booster Confirmation";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled it will give you a", "&7confirmation when activating boosters."};
    }

    @Override
    public Material getMaterial() {
        return Material.EXP_BOTTLE;
    }

}
