/*
 * Lombok data holder pairing a color-items config key with its parsed GlowColor and its menu item.
 */
package net.syneren.common.modules.modules.glowcolor;

import lombok.Data;

import net.syneren.common.modules.modules.glowcolor.api.GlowColor;
import net.syneren.common.utils.config.ConfigItem;

@Data
public class GlowColorConfigItem {

    private String configKey;
    private GlowColor color;
    private ConfigItem configItem;

}
