// Stand-in for Factions' actions that faction permissions cover.
package com.massivecraft.factions.perms;

public enum PermissibleAction {
    BUILD,
    DESTROY,
    PLACE_SANDBOTS,
    USE_SANDBOTS,
    WITHDRAW_SANDBOTS,
    DEPOSIT_SANDBOTS,
    PICKUP_SANDBOTS
}
