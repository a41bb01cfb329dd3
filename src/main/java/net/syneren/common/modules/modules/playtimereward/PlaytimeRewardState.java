/*
 * The four states a reward icon can show, chosen by PlaytimeReward.getRewardState.
 */
package net.syneren.common.modules.modules.playtimereward;

public enum PlaytimeRewardState {

    CAN_CLAIM,
    CANT_CLAIM,
    CLAIM_PREVIOUS,
    ALREADY_CLAIMED,

}
