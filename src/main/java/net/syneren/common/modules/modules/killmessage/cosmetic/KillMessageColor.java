package net.syneren.common.modules.modules.killmessage.cosmetic;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;

/**
 * A colour a member can pick for their kill messages; color is the legacy code (e.g. "&f").
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class KillMessageColor implements NamedIdentifiable {

    private String identifiableName;

    /**
     * Holds the raw config text such as "&f"; the Lombok setter stores raw text and only getColor
     * translates it.
     */
    private String color;

    private String permission;

    private String name;

    private ConfigItem icon;

    /**
     * The colour ready for chat text: the config's "&f" comes back as the section-sign code.
     */
    public String getColor() {
        // Translated on every call, so the field itself never holds section-sign codes.
        return Util.color(color);
    }
}
