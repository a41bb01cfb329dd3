/*
 * Defines the per-player "Kill Messages" toggle, with id 20, internal name kill_message and a gold
 * sword icon. The module and the Polar hook look it up by class to decide who receives kill
 * messages, and the toggle subcommand flips it.
 */
package net.syneren.common.modules.modules.killmessage;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.utils.MaterialUtil;

import org.bukkit.Material;

public class KillmessageSetting extends Setting {

    @Override
    public Integer getId() {
        return 20;
    }

    @Override
    public String getInternalName() {
        return "kill_message";
    }

    @Override
    public String getName() {
        return "Kill Messages";
    }

    @Override
    public String[] getDescription() {
        return new String[] {
                "&7When enabled you will",
                "&7see kill messages."
        };
    }

    @Override
    public Material getMaterial() {
        return MaterialUtil.GOLD_SWORD;
    }
}
