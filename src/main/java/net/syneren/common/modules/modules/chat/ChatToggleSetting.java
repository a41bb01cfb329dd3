/*
 * A member setting with id 1 and internal name `chat_toggle`, shown with an item frame icon, that
 * controls whether the member receives player chat. `ChatModule` registers it only when
 * `chattoggle-setting` is enabled.
 */
package net.syneren.common.modules.modules.chat;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class ChatToggleSetting extends Setting {

    @Override
    public Integer getId() {
        return 1;
    }

    @Override
    public String getInternalName() {
        return "chat_toggle";
    }

    @Override
    public String getName() {
        return "Chat";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will",
                "&7receive chat messages",
                "&7from all online players.",
                "",
                "&7&o(Staff members their",
                "&7&owill always be visible)"
        };
    }

    @Override
    public Material getMaterial() {
        return Material.ITEM_FRAME;
    }
}
