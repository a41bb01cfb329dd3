/*
 * Lists the built-in stats, each pairing a display name with a dotted identifier string.
 * StatsHelper.getStats walks CACHE and registers every constant under its identifier, and that
 * registry is how loaded JSON finds its stat again. Identifiers therefore have to stay unique
 * across this enum and the generated mob and ore stats, because a repeated identifier would
 * overwrite an earlier entry in that map. The values themselves live elsewhere, in maps keyed by
 * these constants.
 */
package net.syneren.common.member.stats;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Lombok generates getName and getIdentifier from the two fields, which satisfies SynerenStat, and
 * a constructor taking (name, identifier) in declaration order.
 */
@Getter
@AllArgsConstructor
public enum CommonStats implements SynerenStat {

    //region Syneren Stats

    //Player Stats
    KILLS("Kills", "common.kills"),
    DEATHS("Deaths", "common.deaths"),
    CURRENT_KILLSTREAK("Current Killstreak", "common.currentkillstreak"),
    HIGHEST_KILLSTREAK("Highest Killstreak", "common.highestkillstreak"),
    /**
     * Overwritten rather than accumulated: StatsMember.updateGeneralStats sets it from
     * getBalanceExact in every interval bucket.
     */
    BALANCE("Balance", "common.balance"),
    /**
     * Stores the first-played value as a number, and it is filled in only while it is still zero
     * (see StatsMember.updateGeneralStats).
     */
    FIRST_JOIN("First Join", "common.first_join"),
    MONEY_MADE("Money Made", "common.moneymade"),

    //Block Stats
    BLOCKS_PLACED("Blocks Placed", "blocks.placed.total"),
    BLOCKS_BROKEN("Blocks Broken", "blocks.broken.total"),

    //Mob Stats
    MOBS_KILLED("Mobs Killed", "mobs.killed.total"),

    //Collect Stats
    CUSTOM_CROPS_FARMED("Custom Crops Farmed", "customcrops.farmed"),

    //EXP Stats
    COLLECT_EXP("EXP Collected", "collect.exp"),

    //Sugar Cane Harvest
    HARVEST_SUGAR_CANE("Harvest Sugar Cane", "harvest.sugarcane"),

    //Mobcoins
    MOBCOINS_SPENT("Mobcoins Spent", "mobcoins.spent"),

    //Transfer Stats
    TRANSFER_ITEMS_BOUGHT("Transfer items bought", "transfer.items.bought"),

    //Souls Stats
    SOULS_EARNED("Souls Earned", "souls.earned"),
    SOULS("Souls", "souls.current"),

    //endregion

    //region Netgame Stats

    //Jartex
    JARTEX_VOTES_TOTAL("Total votes", "jartex.votes.total"),

    //Global
    LAST_VOTE("Last vote", "syneren.votes.last"),

    //KOTH
    KOTH_WIN_TOTAL("Total koths won", "koth.won.total"),

    //Outpost
    OUTPOST_TOTAL_CAPPED_TIME("Outpost total capped time", "outpost.total.capped.time"),

    //Crate Stats
    CRATE_OPEN_TOTAL("Total crates opened", "crate.open.total"),
    CRATE_OPEN_VOTING("Voting crates opened", "crate.open.voting"),
    CRATE_OPEN_RARE("Rare crates opened", "crate.open.rare"),
    CRATE_OPEN_ULTRA("Ultra crates opened", "crate.open.ultra"),
    CRATE_OPEN_GOD("God crates opened", "crate.open.god"),
    CRATE_OPEN_SPAWNER("Spawner crates opened", "crate.open.spawner"),

    //Auction House
    AH_ITEMS_BOUGHT("Auction House Items Bought", "ah.itemsBought"),
    AH_ITEMS_SOLD("Auction House Items Sold", "ah.itemsSold"),
    //endregion

    //region Skyblock Stats

    //Events
    EVENTS_COMPLETED("Events Completed", "events.completed"),
    EVENTS_WON("Events Won", "events.won"),

    //Quests
    QUESTS_COMPLETED("Quests Completed", "quests.completed"),

    //Travellers
    FAIRIES_ACQUIRED("Fairies Acquired", "fairies.acquired"),

    //Misc
    LUCKY_BLOCKS_MINED("Lucky Blocks Mined", "luckyblocks.mined"),
    TREASURE_CHESTS_FOUND("Treasure Chests Found", "treasurechest.found"),
    PLAYER_LEVEL("Player Level", "playerlevel.current"),

    //Mining worlds
    ONLINE_TIME("Playtime", "onlinetime.played"),
    MINING_ORES_MINED("Special Ores Mined", "miningblocks.mined.ores"),
    MINING_LOGS_MINED("Special Logs Mined", "miningblocks.mined.logs"),
    MINING_FARM_MINED("Special Farm Item Harvested", "miningblocks.mined.farm"),
    GRIEF_PREVENTION_TOTAL_CLAIM_BLOCKS("Total Claim Blocks", "griefprevention.total.claimblocks");
    //endregion

    ;

    /**
     * values() returns a new array on every call, so this one array is built once and shared, for
     * example by StatsHelper when it builds the registry.
     */
    public static CommonStats[] CACHE = values();

    ;

    /**
     * Display text only; unlike the identifier, changing it does not affect stored data.
     */
    private final String name;
    /**
     * Key in StatsHelper's registry and in every serialized form, so editing it means values
     * already stored under the old text no longer resolve to this constant.
     */
    private final String identifier;

}
