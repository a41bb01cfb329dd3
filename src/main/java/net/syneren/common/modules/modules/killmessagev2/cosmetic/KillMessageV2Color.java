/*
 * A kill message colour whose string form from the config is parsed into an Adventure TextColor
 * when it is set. A null or empty string leaves no colour.
 */
package net.syneren.common.modules.modules.killmessagev2.cosmetic;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyFormat;
import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.utils.config.ConfigItem;

/**
 * A colour a member can pick for their kill messages, set from a legacy code ("&f") or a hex
 * colour ("#ffffff").
 */
@Getter
@Setter
@NoArgsConstructor
public class KillMessageV2Color implements NamedIdentifiable {

    private String identifiableName;

    private TextColor color;

    private String permission;

    private String name;

    private ConfigItem icon;

    public KillMessageV2Color(String identifiableName, String color, String permission, String name, ConfigItem icon) {
        this.identifiableName = identifiableName;
        // Goes through setColor so the string is parsed instead of stored as is.
        setColor(color);
        this.permission = permission;
        this.name = name;
        this.icon = icon;
    }

    public void setColor(String color) {
        if (color == null || color.isEmpty()) {
            this.color = null;
        } else if (color.startsWith("#")) {
            // A string starting with "#" is read as a hex colour, so "#ffffff" becomes 0xFFFFFF.
            this.color = TextColor.fromHexString(color);
        } else {
            // Only the last character is used, so "&f" and "§f" both resolve to the code 'f'. A
            // character that is not a legacy code gives no format and no colour. A format code
            // with no colour of its own also gives null.
            LegacyFormat format = LegacyComponentSerializer.parseChar(color.charAt(color.length() - 1));
            this.color = format == null ? null : format.color();
        }
    }
}
