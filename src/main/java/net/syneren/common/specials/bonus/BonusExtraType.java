/*
 * Three plain constants, incoming, outgoing and ability, with no attached data.
 */
package net.syneren.common.specials.bonus;

public enum BonusExtraType {
    INCOMING,
    OUTGOING,
    ABILITY
}
