/*
 * Maps each requirement keyword used in configuration, written with its square brackets such as
 * [BlockBreak], to the LevelRequirement subclass that implements it and to a short identifier
 * word. Every constant is built through the three-argument constructor, which supplies a default
 * completer that forwards progress straight to the requirement's addProgress method.
 * fromConfigPrefix scans a cached array of the constants in declaration order and returns the
 * first whose prefix equals the given text ignoring case, or null when none does. The getters
 * expose the stored values through the RequirementType interface, so callers can hold a
 * RequirementType without naming these constants.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementApplyEnchant;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementAuction;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementAuctionItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementAutoMiner;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBeheadPlayers;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlackmarketSell;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlackmarketSellWorth;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlockPlace;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBreedMobs;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBrewPotion;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyBackpack;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyEnchants;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyMysteryManItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyPets;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyTransferItems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCapKoth;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCapOutpost;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCollectExp;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCollectMinionItems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCollectMobCoins;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCollectSupplyCrates;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCompetitionPoints;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCompleteChallenge;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementConsumeItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementConsumePotions;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementConsumeTotems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCraftItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCrystalsSpend;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCustomEnchantItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementDamageBoss;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementEnchantItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementEnterBossWorld;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementEnterWorld;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementFactionWorth;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementFinishDrugsSupply;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementFishItems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementGetTokens;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementGiveExp;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHarvestCrops;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHarvestCustomCrops;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHasBalance;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHasFaction;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHasItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHaveIsland;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHaveTeam;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHaveVotes;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementIslandBalance;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementIslandTakeBalance;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementIslandWorth;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementItemSell;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementItemSellWorth;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKeysOpen;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillBoss;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillDungeonMob;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillMob;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillPlayers;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillPlayersBow;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillPlayersFall;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillPlayersFire;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillPlayersItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKitPvPEarnPoints;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKitPvPKillStreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKitPvPTierUp;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementLevelPets;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementLogBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementLuckyBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementMerchantPickaxe;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementMiningBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementNetheriteUpgrade;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementOnlineTime;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementPrestige;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementPrisonBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementRankup;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementRedeemMobHead;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementSafariCapture;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementSalvageEssence;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementShearSheep;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementSmeltItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementSpendPowerPoints;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementTakeItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementTameMobs;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementThrowBombs;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementTokensSpend;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUpgradeBackpack;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUseBooster;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUseChunkBusters;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUseGenBucket;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementVillagerTrade;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementWinCoinFlip;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementWinKoths;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementWinOutpost;

/**
 * Each constant passes three values in a fixed order: the bracketed config prefix, then the
 * requirement class, then the type identifier word. The config prefixes all differ from one
 * another even ignoring case, and fromConfigPrefix relies on that to return one definite constant.
 * Type identifiers do not differ; many constants share words such as completed, amount, killed or
 * sold.
 */
public enum RequirementTypeImpl implements RequirementType {
    HAS_ITEM("[HasItem]", LevelRequirementHasItem.class, "completed"),
    TAKE_ITEM("[TakeItem]", LevelRequirementTakeItem.class, "completed"),
    /**
     * Lookup goes by the prefix text, not by the constant name: a config entry written as
     * [GiveExp] resolves to TAKE_EXP, while [GetExp] further down resolves to COLLECT_EXP.
     */
    TAKE_EXP("[GiveExp]", LevelRequirementGiveExp.class, "completed"),
    /**
     * [AuctionItem] selects LevelRequirementAuction and the longer [AuctionItemSell] selects
     * LevelRequirementAuctionItem. Matching compares whole strings, so the shorter prefix never
     * matches the longer one, or the reverse.
     */
    AUCTION_SELL("[AuctionItem]", LevelRequirementAuction.class,"sold"),
    AUCTION_SELL_ITEM("[AuctionItemSell]", LevelRequirementAuctionItem.class,"sold"),
    KEYS_OPEN("[KeysOpen]", LevelRequirementKeysOpen.class,"keys"),
    COMPETITION_POINTS("[CompetitionPoints]", LevelRequirementCompetitionPoints.class,"points"),
    PETS_BUY("[BuyPets]", LevelRequirementBuyPets.class,"bought"),
    LEVEL_PETS("[LevelPets]", LevelRequirementLevelPets.class,"levels"),
    BUY_TRANSFER_ITEMS("[BuyTransferItem]", LevelRequirementBuyTransferItems.class,"bought"),
    ENCHANT_BUY("[BuyEnchant]", LevelRequirementBuyEnchants.class,"bought"),
    ITEMS_ENCHANT("[EnchantItem]", LevelRequirementEnchantItem.class,"enchanted"),
    ITEMS_CUSTOM_ENCHANT("[CustomEnchantItem]", LevelRequirementCustomEnchantItem.class,"enchanted"),
    FISH_ITEMS("[FishItems]", LevelRequirementFishItems.class, "caught"),
    ITEM_SELL("[ItemSell]", LevelRequirementItemSell.class, "sold"),
    /**
     * ITEM_SELL_WORTH has its own identifier, worth, while ITEM_SELL uses sold, so these two can
     * be told apart by identifier alone.
     */
    ITEM_SELL_WORTH("[ItemSellWorth]", LevelRequirementItemSellWorth.class, "worth"),
    BLOCK_BREAK("[BlockBreak]", LevelRequirementBlockBreak.class, "broken"),
    LUCKY_BLOCK_BREAK("[LuckyBlockBreak]", LevelRequirementLuckyBlockBreak.class, "broken"),
    PRISON_BLOCK_BREAK("[PrisonBlockBreak]", LevelRequirementPrisonBlockBreak.class, "broken"),
    BLOCK_PLACE("[BlockPlace]", LevelRequirementBlockPlace.class, "placed"),
    MINING_BLOCK_BREAK("[MiningBlockBreak]", LevelRequirementMiningBlockBreak.class, "broken"),

    LOG_BREAK("[LogBreak]", LevelRequirementLogBreak.class, "broken"),
    HARVEST_CROPS("[HarvestCrops]", LevelRequirementHarvestCrops.class, "harvested"),
    HARVEST_CUSTOM_CROPS("[HarvestCustomCrops]", LevelRequirementHarvestCustomCrops.class, "harvested"),
    HAVE_VOTES("[HaveVotes]", LevelRequirementHaveVotes.class, "completed"),
    ONLINE_TIME("[OnlineTime]", LevelRequirementOnlineTime.class, "time"),
    CONSUME_TOTEM("[ConsumeTotem]", LevelRequirementConsumeTotems.class, "consumed"),
    ISLAND_WORTH("[IslandWorth]", LevelRequirementIslandWorth.class, "completed"),
    FACTIONS_WORTH("[FactionWorth]", LevelRequirementFactionWorth.class, "completed"),
    ISLAND_BALANCE("[IslandBalance]", LevelRequirementIslandBalance.class, "completed"),
    ISLAND_TAKE_BALANCE("[IslandTakeBalance]", LevelRequirementIslandTakeBalance.class, "completed"),
    ENTER_WORLD("[EnterWorld]", LevelRequirementEnterWorld.class, "completed"),
    COLLECT_MOBCOINS("[CollectMobCoins]", LevelRequirementCollectMobCoins.class,"collected"),

    KILL_DUNGEON_MOBS("[KillDungeonMobs]", LevelRequirementKillDungeonMob.class, "killed"),
    KILL_MOBS("[KillMobs]", LevelRequirementKillMob.class, "killed"),
    KILL_BOSS("[KillBoss]", LevelRequirementKillBoss.class, "killed"),
    KILL_PLAYERS("[KillPlayers]", LevelRequirementKillPlayers.class, "killed"),
    KILL_PLAYERS_FALL("[KillPlayersFall]", LevelRequirementKillPlayersFall.class, "killed"),
    KILL_PLAYERS_BOW("[KillPlayersBow]", LevelRequirementKillPlayersBow.class, "killed"),
    KILL_PLAYERS_FIRE("[KillPlayersFire]", LevelRequirementKillPlayersFire.class, "killed"),
    KILL_PLAYERS_ITEM("[KillPlayersItem]", LevelRequirementKillPlayersItem.class, "killed"),
    /**
     * DAMAGE_BOSS uses damage as its identifier, while the kill constants above it use killed.
     */
    DAMAGE_BOSS("[DamageBoss]", LevelRequirementDamageBoss.class, "damage"),
    REDEEM_MOB_HEADS("[RedeemHeads]", LevelRequirementRedeemMobHead.class, "redeemed"),
    COLLECT_MINION_ITEMS("[MinionItems]", LevelRequirementCollectMinionItems.class, "amount"),
    WIN_COINFLIP("[WinCoinFlip]", LevelRequirementWinCoinFlip.class, "amount"),
    AUTO_MINER("[AutoMiner]", LevelRequirementAutoMiner.class, "amount"),
    FINISH_DRUGS_SUPPLY("[FinishDrugsSupply]", LevelRequirementFinishDrugsSupply.class, "amount"),
    USE_BOOSTER("[UseBooster]", LevelRequirementUseBooster.class,"amount"),
    BUY_BACKPACK("[BuyBackpack]", LevelRequirementBuyBackpack.class,"amount"),
    UPGRADE_BACKPACK("[UpgradeBackpack]", LevelRequirementUpgradeBackpack.class,"amount"),
    BUY_MYSTERYMAN_ITEM("[BuyMysteryManItem]", LevelRequirementBuyMysteryManItem.class, "amount"),
    HAVE_ISLAND("[HaveIsland]", LevelRequirementHaveIsland.class,"completed"),
    HAS_FACTION("[HasFaction]", LevelRequirementHasFaction.class, "completed"),
    ENTER_BOSSWORLD("[EnterBossWorld]", LevelRequirementEnterBossWorld.class, "completed"),
    BREED_MOBS("[BreedMobs]", LevelRequirementBreedMobs.class,"amount"),
    TAME_MOBS("[TameMobs]", LevelRequirementTameMobs.class,"amount"),
    SMELT_ITEM("[SmeltItem]", LevelRequirementSmeltItem.class,"smelt"),
    CRAFT_ITEM("[CraftItem]", LevelRequirementCraftItem.class,"craft"),
    GET_TOKENS("[GetTokens]", LevelRequirementGetTokens.class,"collected"),
    APPLY_ENCHANTS("[ApplyEnchant]", LevelRequirementApplyEnchant.class, "applied"),
    MERCHANT_PICKAXE("[MerchantPickaxe]", LevelRequirementMerchantPickaxe.class, "merchanted"),
    HAS_BALANCE("[HasBalance]", LevelRequirementHasBalance.class, "has"),
    PRESTIGE("[Prestige]", LevelRequirementPrestige.class, "times"),
    SPEND_CRYSTALS("[SpendCrystals]", LevelRequirementCrystalsSpend.class, "spend"),
    SPEND_TOKENS("[SpendTokens]", LevelRequirementTokensSpend.class, "spend"),
    THROW_BOMBS("[ThrowBombs]", LevelRequirementThrowBombs.class, "thrown"),
    RANKUP("[Rankup]", LevelRequirementRankup.class, "rankup"),
    /**
     * [GetExp] belongs to this constant; the similar-looking [GiveExp] belongs to TAKE_EXP near
     * the top.
     */
    COLLECT_EXP("[GetExp]", LevelRequirementCollectExp.class, "earned"),
    WIN_KOTH("[WinKoth]", LevelRequirementWinKoths.class,"won"),
    CAP_KOTH("[CaptureKoth]", LevelRequirementCapKoth.class,"capped"),
    CAP_OUTPOST("[CaptureOutpost]", LevelRequirementCapOutpost.class,"capped"),
    /**
     * WIN_OUTPOST shares the identifier capped with CAP_OUTPOST, so code that must tell these two
     * apart has to compare the constant or its prefix, not the identifier.
     */
    WIN_OUTPOST("[WinOutpost]", LevelRequirementWinOutpost.class,"capped"),
    USE_CHUNKBUSTERS("[ChunkbusterUse]", LevelRequirementUseChunkBusters.class,"used"),
    USE_GENBUCKET("[GenBucket]", LevelRequirementUseGenBucket.class,"used"),
    COLLECT_SUPPLY("[SupplyCrate]", LevelRequirementCollectSupplyCrates.class,"collected"),
    /**
     * The prefix [LevelUp] belongs to the KitPvP tier requirement, not to LEVEL_PETS, whose prefix
     * is [LevelPets].
     */
    KITPVP_TIER_UP("[LevelUp]", LevelRequirementKitPvPTierUp.class,"upped"),
    KITPVP_TIER_POINTS("[GetPoints]", LevelRequirementKitPvPEarnPoints.class,"earned"),
    KITPVP_REACH_KILLSTREAK("[KillStreak]", LevelRequirementKitPvPKillStreak.class,"reached"),
    KITPVP_SALVAGE_ESSENCE("[Salvage]", LevelRequirementSalvageEssence.class,"earned"),
    /**
     * The identifier earned is used here, by the other KitPvP points, salvage and behead
     * constants, and by COLLECT_EXP, so it does not single out one requirement type.
     */
    KITPVP_SPEND_POWERPOINTS("[SpendPowerPoints]", LevelRequirementSpendPowerPoints.class,"earned"),
    KITPVP_BEHEAD("[Behead]", LevelRequirementBeheadPlayers.class,"earned"),
    HAVE_TEAM("[JoinTeam]", LevelRequirementHaveTeam.class,"joined"),
    COMPLETE_CHALLENGE("[CompleteChallenge]", LevelRequirementCompleteChallenge.class,"completed"),
    CONSUME_POTIONS("[ConsumePotions]", LevelRequirementConsumePotions.class,"consumed"),
    CONSUME_ITEMS("[ConsumeItem]", LevelRequirementConsumeItem.class,"consumed"),
    SHEAR_SHEEP("[ShearSheep]", LevelRequirementShearSheep.class,"sheared"),
    VILLAGER_TRADE("[VillagerTrade]", LevelRequirementVillagerTrade.class,"trades"),
    SAFARI_CAPTURE("[SafariCapture]", LevelRequirementSafariCapture.class,"captured"),
    BREW_POTION("[BrewPotion]", LevelRequirementBrewPotion.class,"brewed"),
    NETHER_UPGRADE("[NetherUpgrade]", LevelRequirementNetheriteUpgrade.class,"upgraded"),
    BLACKMARKET_SELL("[BlackMarketSell]", LevelRequirementBlackmarketSell.class,"sold"),
    /**
     * BLACKMARKET_SELL_WORTH shares the identifier sold with BLACKMARKET_SELL; only the prefix and
     * the requirement class differ between them.
     */
    BLACKMARKET_SELL_WORTH("[BlackMarketSellWorth]", LevelRequirementBlackmarketSellWorth.class,"sold"),
    DAMAGE_ARMOR("[DamageArmor]", null, "damaged");


    /**
     * Holds the prefix with its square brackets, so text looked up must include them too:
     * [BlockBreak] or [blockbreak] finds BLOCK_BREAK, but BlockBreak alone finds nothing.
     */
    private final String configPrefix;
    /**
     * A short word naming what the progress counts, such as broken or sold. It is only stored and
     * returned here and is not unique across constants.
     */
    private final String typeIdentifier;

    /**
     * The LevelRequirement subclass that implements this requirement type. Only the Class object
     * is kept; no instance of it is created in this enum.
     */
    private final Class<? extends LevelRequirement> requirementClass;
    /**
     * Applies progress for this type. With the three-argument constructor it passes entity, member
     * and value straight to the given requirement's addProgress.
     */
    private final RequirementConsumer completer;

    /**
     * values() builds a new array on each call, so one copy is kept for the lookup loop. It holds
     * the constants in declaration order, which is the order fromConfigPrefix tries them. Java
     * creates every enum constant before running this initializer, so the array is complete once
     * the class is loaded, but it is not yet set while the constructors run.
     */
    public static final RequirementTypeImpl[] CACHE = values();


    /**
     * Used by every constant above. The lambda receives the four arguments a RequirementConsumer
     * gets and calls addProgress on the given requirement with entity, member and value. It adds
     * no checks of its own, so any validation of the value belongs to the requirement class.
     */
    RequirementTypeImpl(String configPrefix, Class<? extends LevelRequirement> requirementClass, String typeIdentifier) {
        this(configPrefix, requirementClass, (entity, requirement, member, value) ->
                requirement.addProgress(entity, member, value), typeIdentifier);
    }

    /**
     * Lets a constant supply its own completer in place of the default. typeIdentifier is the last
     * argument in both constructors, coming after the completer here. All four values are stored
     * exactly as given, with no null checks.
     */
    RequirementTypeImpl(String configPrefix, Class<? extends LevelRequirement> requirementClass, RequirementConsumer completer, String typeIdentifier) {
        this.configPrefix = configPrefix;
        this.requirementClass = requirementClass;
        this.completer = completer;
        this.typeIdentifier = typeIdentifier;
    }

    /**
     * Compares the whole prefix ignoring case, so [KILLMOBS] finds KILL_MOBS. Surrounding spaces
     * are not trimmed, so " [KillMobs]" finds nothing. A null prefix matches no constant, because
     * equalsIgnoreCase returns false for null, and the method returns null. The scan is linear
     * over all constants and stops at the first match, so if two constants ever shared a prefix,
     * the later one could never be returned.
     */
    public static RequirementType fromConfigPrefix(String prefix) {
        // For [KillPlayersFall], KILL_PLAYERS is checked first, but [KillPlayers] does not equal
        // the full string, so the loop moves on until KILL_PLAYERS_FALL matches.
        for(RequirementType t : CACHE) {
            if(t.getConfigPrefix().equalsIgnoreCase(prefix))
                return t;
        }
        // Reached when no constant matches, including null input or a keyword without its
        // brackets, so callers must check the result for null before using it.
        return null;
    }

    @Override
    public String getConfigPrefix() {
        // Returns the prefix with its brackets, the same text fromConfigPrefix compares against.
        return configPrefix;
    }

    @Override
    public String getTypeIdentifier() {
        // Returns the identifier word; several constants return the same word, so it cannot serve
        // as a lookup key.
        return typeIdentifier;
    }

    @Override
    public Class<? extends LevelRequirement> getRequirementClass() {
        // Returns the stored requirement class for this type, such as LevelRequirementBlockBreak
        // for BLOCK_BREAK, so a caller that resolved a config prefix can find the matching
        // implementation.
        return requirementClass;
    }

    @Override
    public RequirementConsumer getCompleter() {
        // Returns the completer set by the constructor. For every constant declared here this is
        // the default lambda, so calling it has the same effect as calling addProgress on the
        // requirement directly.
        return completer;
    }
}
