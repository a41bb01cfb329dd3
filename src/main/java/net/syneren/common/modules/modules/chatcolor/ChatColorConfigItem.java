/*
 * One parsed "menu.color-items" entry: its key, color and slotted item; Lombok generates the
 * accessors.
 */
package net.syneren.common.modules.modules.chatcolor;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.ChatColor;

@NoArgsConstructor
@Data
public class ChatColorConfigItem
{
    private String configKey;
    private ChatColor color;
    private ConfigItem configItem;
}
