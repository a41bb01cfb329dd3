package net.syneren.common.modules.modules.playtimereward;

import lombok.Data;

/**
 * One line of a reward tier: the text shown in the icon's lore and the action run on claim.
 */
@Data
public class PlaytimeRewardType {

    /**
     * display is only shown; command is what runs on claim.
     */
    private final String display;
    private final String command;
}
