/*
 * LOTTERY lets a user buy the same ticket more than once.
 */
package net.syneren.common.modules.modules.raffletickets;

public enum RaffleType {
    RAFFLE,
    LOTTERY
}
