package net.syneren.common.modules.modules.playerlevel.color;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The colours of the brackets around a member's level, e.g. colorOne "[" ... colorTwo "]"; with
 * one colour both brackets share it.
 */
@Data
@AllArgsConstructor
public class BracketColor {

    private String key;
    private String colorOne;
    private String colorTwo;

    /**
     * Both brackets get the same colour, so colorOne always equals colorTwo here.
     */
    public BracketColor(String key, String color) {
        this(key, color, color);
    }
}
