/*
 * Names the two color slots, primary and secondary, that a player picks for kill messages.
 */
package net.syneren.common.modules.modules.killmessage.cosmetic;

public enum KillColorType {

    PRIMARY_COLOR,
    SECONDARY_COLOR

}
