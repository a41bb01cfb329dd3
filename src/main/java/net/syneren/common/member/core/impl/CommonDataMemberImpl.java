/*
 * Holds the per-player state used by many optional game modules and moves it between the member's
 * database row, the live player and the Essentials economy user. handleResultSet reads each
 * enabled module's column from the row, or sets defaults when the member has no row, and builds
 * the MemberData objects registered by modules. completeSetup runs once a Player exists: it pushes
 * the buffered balance and nickname into Essentials, applies queued balance changes and saves a
 * new member. getData turns the same state back into a column-to-value map for saving, and
 * saveStatsSync writes only the stats columns directly. Load and save are paired by column name,
 * so a column added to one must be added to the other.
 */
package net.syneren.common.member.core.impl;

import com.earth2me.essentials.User;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.SynerenProperties;
import net.syneren.common.core.MemberData;
import net.syneren.common.core.information.options.IdentifierOptionsHelper;
import net.syneren.common.database.DatabaseHelper;
import net.syneren.common.database.MemberDatabaseEntity;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.member.settings.CommonSettings;
import net.syneren.common.member.settings.SettingMemberData;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsableTyped;
import net.syneren.common.member.stats.StatsableTypedImpl;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.member.titlebar.TitleBar;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMemberData;
import net.syneren.common.modules.modules.balancelog.BalanceLogMemberData;
import net.syneren.common.modules.modules.blockcurrency.BlockCurrencyMemberData;
import net.syneren.common.modules.modules.blockcurrency.BlockCurrencyModule;
import net.syneren.common.modules.modules.boosters.BoosterSortType;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.challenges.ChallengeModule;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.syneren.common.modules.modules.chatcolor.ChatColorModule;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.entity.ClassData;
import net.syneren.common.modules.modules.coinflip.CoinFlipMemberData;
import net.syneren.common.modules.modules.commandcooldown.CommandCooldownModule;
import net.syneren.common.modules.modules.commandcooldown.entity.CommandModifier;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMemberData;
import net.syneren.common.modules.modules.crates.CratesMemberData;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMemberData;
import net.syneren.common.modules.modules.enderpearlcooldown.timers.ManualTimer;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMemberData;
import net.syneren.common.modules.modules.fairies.FairyMemberData;
import net.syneren.common.modules.modules.fairies.FairyModule;
import net.syneren.common.modules.modules.glowcolor.api.GlowColor;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionMemberData;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionModule;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.killmessage.KillmessageMemberData;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2MemberData;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Module;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMemberData;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.minesuit.MineSuitMemberData;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorage;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMemberData;
import net.syneren.common.modules.modules.mobmastery.MobMasteryModule;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.parkour.ParkourMemberData;
import net.syneren.common.modules.modules.passive.PassiveMemberData;
import net.syneren.common.modules.modules.passive.PassiveModule;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.user.PetMemberData;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShopMemberData;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.modules.modules.playtimereward.PlaytimeMemberData;
import net.syneren.common.modules.modules.quests.member.QuestsMemberData;
import net.syneren.common.modules.modules.rankcolor.RankColorMemberData;
import net.syneren.common.modules.modules.scrap.ScrapMemberData;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.modules.modules.skills.entity.SkillEntityData;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;
import net.syneren.common.modules.modules.tags.ChatTag;
import net.syneren.common.modules.modules.tags.TagsModule;
import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.modules.modules.timedstats.data.TimedStatMemberData;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateMemberData;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateModule;
import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;
import net.syneren.common.modules.modules.zone.ZoneMemberData;
import net.syneren.common.modules.modules.zone.ZoneModule;
import net.syneren.common.polar.team.PolarMember;
import net.syneren.common.polar.team.PolarTeam;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.queue.IncomingQueueData;
import net.syneren.common.queue.QueueData;
import net.syneren.common.queue.type.BalanceChangeQueueData;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.utils.Millies;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.plugin.EssAPI;
import net.ess3.api.MaxMoneyException;
import net.jartex.skyblockfantasy.syneren.lib.sentry.Sentry;
import net.jartex.skyblockfantasy.syneren.lib.sentry.SentryEvent;
import net.jartex.skyblockfantasy.syneren.lib.sentry.SentryLevel;
import net.jartex.skyblockfantasy.syneren.lib.sentry.protocol.Message;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Abstract member that adds module data on top of LoadServerMemberImpl and carries the team fields
 * PolarTeamMember needs. Most fields are plain holders behind getters and setters. The fields that
 * are persisted are refreshed in handleResultSet and read back in getData.
 */
public abstract class CommonDataMemberImpl extends LoadServerMemberImpl implements CommonDataMember, PolarTeamMember {

    //------------------------------------------------------------------------------
    // Common Modules
    //------------------------------------------------------------------------------

    private List<MemberData> storedMemberData = new ArrayList<>();

    /**
     * Created lazily by getStatsTypes with a single TOTAL entry. It stays null until that getter
     * or setStatsableTypes runs, so read it through getStatsTypes.
     */
    protected List<StatsableTyped> statsableTypes;

    //------------------------------------------------------------------------------
    // MCMMO
    //------------------------------------------------------------------------------

    private int mcmmoCredits;

    //------------------------------------------------------------------------------
    // MobCoins
    //------------------------------------------------------------------------------

    private int mobCoins;

    //------------------------------------------------------------------------------
    // Infinite Chest
    //------------------------------------------------------------------------------

    private int infiniteChestTokens;

    //------------------------------------------------------------------------------
    // Spawner Shop
    //------------------------------------------------------------------------------

    private int spawnerLevel;

    //------------------------------------------------------------------------------
    // Souls
    //------------------------------------------------------------------------------

    private long souls;

    //------------------------------------------------------------------------------
    // Classes
    //------------------------------------------------------------------------------

    private Map<net.syneren.common.modules.modules.classes.entity.Class, ClassData> classData = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Command Cooldown
    //------------------------------------------------------------------------------

    private Map<String, CommandModifier> modifiers = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Mob Heads
    //------------------------------------------------------------------------------

    private Map<MobType,Integer> mobHeads = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Spawner Shop
    //------------------------------------------------------------------------------

    private Map<MobType,Integer> keepTrackOfUnlockedSpawners = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Mobsuits
    //------------------------------------------------------------------------------

    private Map<Mobsuit, Long> claimedSuits = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Boosters
    //------------------------------------------------------------------------------

    private Map<Booster, Integer> boosters = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Boosters
    //------------------------------------------------------------------------------

    private BoosterSortType boosterSorting = BoosterSortType.DEFAULT;

    //------------------------------------------------------------------------------
    // Chat
    //------------------------------------------------------------------------------

    private String lastMessage;

    /**
     * Stored next to lastMessage and lastMessageSent for chat handling. This class never reads
     * these three fields itself, and neither the load path nor the save path includes them.
     */
    private String lastCheckedMessage;

    /**
     * Not loaded or saved by this class, so it starts at 0 for every newly built member.
     */
    private long lastMessageSent;

    //------------------------------------------------------------------------------
    // Wither Limit
    //------------------------------------------------------------------------------

    private long lastWitherSpawnTime;

    //------------------------------------------------------------------------------
    // Timed Stats
    //------------------------------------------------------------------------------

    private TimedStatMemberData timedStatMemberData = new TimedStatMemberData();


    //------------------------------------------------------------------------------
    // Betting
    //------------------------------------------------------------------------------

    private boolean inBetting = false;

    //------------------------------------------------------------------------------
    // Duels
    //------------------------------------------------------------------------------

    private long lastDuelEnd = 0;

    //------------------------------------------------------------------------------
    // Queue Data
    //------------------------------------------------------------------------------

    private final List<IncomingQueueData> disposalQueue = new ArrayList<>();

    /**
     * Replaced through setLoadedQueueData and passed to processQueue in completeSetup when queue
     * data is in use. The disposalQueue above is final and is only changed in place.
     */
    private List<IncomingQueueData> loadedQueueData = new ArrayList<>();

    //------------------------------------------------------------------------------
    // Warmups Bypass
    //------------------------------------------------------------------------------

    private Boolean bypassWarmups;

    //------------------------------------------------------------------------------
    // Bonuses
    //------------------------------------------------------------------------------

    private Set<Bonus> activeBonuses = Sets.newHashSet();

    //------------------------------------------------------------------------------
    // Enderpearl Timer
    //------------------------------------------------------------------------------

    private ManualTimer enderpearlTimer = new ManualTimer();

    //------------------------------------------------------------------------------
    // Join Time
    //------------------------------------------------------------------------------

    private Long totalJoinTime;

    /**
     * Boxed like totalJoinTime, so it can be null until a value is set; callers must check for
     * null before unboxing.
     */
    private Long todayTime;

    //------------------------------------------------------------------------------
    // Mobsuits
    //------------------------------------------------------------------------------

    private Mobsuit wearingSuit;

    //------------------------------------------------------------------------------
    // Challenges
    //------------------------------------------------------------------------------

    private Map<Challenge, ChallengeProgress> challengeProgress = Maps.newHashMap();

    //------------------------------------------------------------------------------
    // Valid Location
    //------------------------------------------------------------------------------

    private Location validLocation;

    //------------------------------------------------------------------------------
    // Chat Messages Important
    //------------------------------------------------------------------------------

    private Boolean sendingChatMessagesAreImportant;

    //------------------------------------------------------------------------------
    // Chat Title Bars
    //------------------------------------------------------------------------------

    private TitleBar activeTitleBar;

    /**
     * Loaded by name through TagsModule.getTag and saved as the tag's identifiable name.
     */
    private ChatTag chatTag;

    //------------------------------------------------------------------------------
    // Player Warps
    //------------------------------------------------------------------------------

    private int warpTokens;

    //------------------------------------------------------------------------------
    // Fairies
    //------------------------------------------------------------------------------

    private FairyMemberData fairyMemberData = new FairyMemberData();

    //------------------------------------------------------------------------------
    // Settings
    //------------------------------------------------------------------------------

    private SettingMemberData settingMemberData = new SettingMemberData();

    //------------------------------------------------------------------------------
    // Deliveries
    //------------------------------------------------------------------------------

    private DeliveryMemberData deliveryMemberData = new DeliveryMemberData();

    //------------------------------------------------------------------------------
    // Anticheat
    //------------------------------------------------------------------------------

    private AntiCheatMemberData antiCheatMemberData = new AntiCheatMemberData();

    //------------------------------------------------------------------------------
    // Pets
    //------------------------------------------------------------------------------

    private PetMemberData petMemberData = new PetMemberData();

    //------------------------------------------------------------------------------
    // Level
    //------------------------------------------------------------------------------

    private LevelData levelData = new LevelData();

    //------------------------------------------------------------------------------
    // Killmessage
    //------------------------------------------------------------------------------

    private KillmessageMemberData killmessageMemberData;
    /**
     * Only one of the two killmessage fields is filled during load, because both read the same
     * killmessage column and version 1 wins when both modules are enabled. Neither field has an
     * initializer, so the one that is not loaded stays null.
     */
    private KillmessageV2MemberData killmessageV2MemberData;

    //------------------------------------------------------------------------------
    // Passive
    //------------------------------------------------------------------------------

    private PassiveMemberData passiveMemberData;

    //------------------------------------------------------------------------------
    // Zone
    //------------------------------------------------------------------------------

    private ZoneMemberData zoneMemberData = new ZoneMemberData();

    //------------------------------------------------------------------------------
    // Crates
    //------------------------------------------------------------------------------

    private VirtualCrateMemberData virtualCrateMemberData = new VirtualCrateMemberData();

    //------------------------------------------------------------------------------
    // GriefPrevention
    //------------------------------------------------------------------------------

    private GriefPreventionMemberData griefPreventionMemberData = new GriefPreventionMemberData();

    //------------------------------------------------------------------------------
    // Block Balance
    //------------------------------------------------------------------------------

    private BlockCurrencyMemberData blockCurrencyMemberData = new BlockCurrencyMemberData();

    //------------------------------------------------------------------------------
    // Parkour
    //------------------------------------------------------------------------------

    private ParkourMemberData parkourMemberData = new ParkourMemberData();

    //------------------------------------------------------------------------------
    // MineSuit
    //------------------------------------------------------------------------------

    private MineSuitMemberData mineSuitMemberData = new MineSuitMemberData();

    //------------------------------------------------------------------------------
    // Skills
    //------------------------------------------------------------------------------

    private SkillEntityData skillEntityData = new SkillEntityData();

    //------------------------------------------------------------------------------
    // Cosmetics
    //------------------------------------------------------------------------------

    private CosmeticMemberData cosmeticMemberData = new CosmeticMemberData();

    //------------------------------------------------------------------------------
    // MobMastery
    //------------------------------------------------------------------------------

    private MobMasteryMemberData mobMasteryMemberData = new MobMasteryMemberData();

    //------------------------------------------------------------------------------
    // Maildelivery
    //------------------------------------------------------------------------------

    private MailDeliveryMemberData mailDeliveryMemberData = new MailDeliveryMemberData();

    //------------------------------------------------------------------------------
    // Crates
    //------------------------------------------------------------------------------

    private CratesMemberData cratesMemberData = new CratesMemberData();

    //------------------------------------------------------------------------------
    // Scrap
    //------------------------------------------------------------------------------

    private ScrapMemberData scrapMemberData = new ScrapMemberData();

    //------------------------------------------------------------------------------
    // BalanceLog
    //------------------------------------------------------------------------------

    private BalanceLogMemberData balanceLogMemberData = new BalanceLogMemberData();

    //------------------------------------------------------------------------------
    // CoinFlip
    //------------------------------------------------------------------------------

    private CoinFlipMemberData coinFlipMemberData = new CoinFlipMemberData();

    //------------------------------------------------------------------------------
    // PhysicalShop
    //------------------------------------------------------------------------------

    private PhysicalShopMemberData physicalShopMemberData = new PhysicalShopMemberData();

    //------------------------------------------------------------------------------
    // AutomatedEvent
    //------------------------------------------------------------------------------

    private AutomatedEventMemberData automatedEventMemberData = new AutomatedEventMemberData();

    //------------------------------------------------------------------------------
    // Quest
    //------------------------------------------------------------------------------

    private QuestsMemberData questsMemberData = new QuestsMemberData();

    //------------------------------------------------------------------------------
    // Playtime
    //------------------------------------------------------------------------------

    private PlaytimeMemberData playtimeMemberData = new PlaytimeMemberData();

    //------------------------------------------------------------------------------
    // Rank Color
    //------------------------------------------------------------------------------

    private RankColorMemberData rankColorMemberData = new RankColorMemberData();
    /**
     * Defaults to NONE rather than null. getData does not include it, so it is not persisted by
     * this class.
     */
    private GlowColor glowColor = GlowColor.NONE;

    //------------------------------------------------------------------------------
    //  Specifically these fields use for Polar Team Member impl.
    //------------------------------------------------------------------------------

    @Nullable
    private PolarTeam polarTeam;
    /**
     * Both Polar fields can be null and are set only through their setters; neither the load path
     * nor the save path touches them.
     */
    @Nullable
    private PolarMember polarMember;

    //------------------------------------------------------------------------------
    // Server Sync
    //------------------------------------------------------------------------------

    private BigDecimal essBalance;
    /**
     * essBalance and nickname hold the values read from the row when Essentials sync is on, and
     * completeSetup copies them to the Essentials user. When saving, getData takes fresh values
     * from Essentials instead of reading these fields.
     */
    private String nickname;

    //------------------------------------------------------------------------------
    // Chat Color
    //------------------------------------------------------------------------------

    @Nullable
    private ChatColor chatColor;

    //------------------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------------------

    public CommonDataMemberImpl(String playerName, UUID playerUniqueId) {
        // Passes only the identity to the superclass; module state is filled in later by
        // handleResultSet.
        super(playerName, playerUniqueId);
    }

    /**
     * Runs the superclass load before reading any module column. hasUserId then decides between
     * reading the row and applying defaults, and the cursor is not read for modules when it is
     * false. Each block is guarded by its module flag, so a disabled module neither reads its
     * column nor resets its field, and the field keeps its initializer value.
     */
    @Override
    public void handleResultSet(ResultSet rs, Connection connection) throws SQLException {
        super.handleResultSet(rs, connection);

        //################//
        //### STATISTICS ###//
        //################//

        if (SynerenProperties.ENABLE_STATS_LISTENERS) {
            // Only the TOTAL interval receives the legacy stats column. The loop stops at the
            // first TOTAL entry, and getStatsTypes creates one when it first builds the list.
            if (hasUserId) {
                Map<SynerenStat, BigDecimal> stats = deserializeStatsOld(rs.getString("stats"));
                for (StatsableTyped statsTypes : getStatsTypes()) {
                    if(statsTypes.getStatInterval() == StatIntervalImpl.TOTAL) {
                        statsTypes.setStats(stats);
                        break;
                    }
                }
            }
        }

        if (CommandCooldownModule.ENABLED) {
            if (hasUserId) {
                // The modifier map is replaced first so that cleanModifiers on the next line works
                // on the freshly loaded modifiers.
                this.setModifiers(this.deserializeCommandCooldown(rs.getString("command_cooldown")));
                this.cleanModifiers();
            }
        }

        if (McmmoModule.ENABLED) {
            if (hasUserId) {
                // JDBC getInt yields 0 for a SQL NULL column, so a missing value and a new member
                // both end up with zero credits.
                this.setMcmmoCredits(rs.getInt("mcmmo_credits"));
            } else {
                this.setMcmmoCredits(0);
            }
        }

        if (MobCoins.ENABLED) {
            if (hasUserId) {
                // Same pattern as the credits: a NULL column reads as 0, and a member without a
                // row is set to 0 explicitly.
                this.setMobCoins(rs.getInt("mobcoins"));
            } else {
                this.setMobCoins(0);
            }
        }

        if (SpawnerShopModule.ENABLED) {
            if (hasUserId) {
                int level = rs.getInt("spawner_level");

                // Levels below 1 are raised to 1. A NULL column (read by getInt as 0) or a stored
                // 0 both load as level 1, while a stored 3 stays 3.
                if(level < 1) level = 1;

                this.setSpawnerLevel(level);
                // The unlocked-spawner map uses the same deserializer and serializer as mob heads,
                // so both columns share one MobType-to-count format. A member without a row keeps
                // the empty initializer map.
                this.setKeepTrackOfUnlockedSpawners(deserializeMobHeads(rs.getString("spawner_shop_track")));
            } else {
                // New members start at the same minimum level of 1 that the clamp above enforces.
                this.setSpawnerLevel(1);
            }
        }

        if(SettingsManager.ENABLED) {
            if(hasUserId) {
                // Settings are always replaced: members with a row get the deserialized data and
                // members without one get a fresh SettingMemberData.
                this.setSettingMemberData(deserializeSettingMemberData(rs.getString("settings")));
            } else {
                this.setSettingMemberData(new SettingMemberData());
            }
        }

        if (BoostersManager.ENABLED) {
            if (hasUserId) {
                // Boosters, mob heads and classes have no else branch, so a member without a row
                // keeps the empty maps from the field initializers.
                this.setBoosters(this.deserializeBoosters(rs.getString("boosters")));
            }
        }

        if (MobHeadsStorage.ENABLED) {
            if (hasUserId) {
                this.setMobHeads(this.deserializeMobHeads(rs.getString("mobheads")));
            }
        }

        if (ClassesModule.ENABLED) {
            if (hasUserId) {
                this.setClassData(this.deserializeClassData(rs.getString("classes")));
            }
        }

        if (InfiniteChestModule.ENABLED) {
            if (hasUserId) {
                // A NULL column reads as 0, the same value a new member gets.
                this.setInfiniteChestTokens(rs.getInt("infinite_chest_tokens"));
            } else {
                this.setInfiniteChestTokens(0);
            }
        }

        if(FairyModule.ENABLED) {
            if (hasUserId) {
                this.setFairyMemberData(this.deserializeFairyMemberData(rs.getString("fairies")));
            } else {
                this.setFairyMemberData(new FairyMemberData());
            }
        }

        if (ChatColorModule.ENABLED) {
            if (hasUserId) {
                String chatColor = rs.getString("chat_color");
                // color starts as null, so a NULL column, a failed parse or an unknown code all
                // leave the member without a colour.
                ChatColor color = null;

                try {
                    if (chatColor != null) {
                        // Only the first character of the stored value is used as the colour code.
                        // Bukkit's getByChar returns null for an unknown code, and an empty string
                        // makes charAt throw, which the catch below reports.
                        color = ChatColor.getByChar(chatColor.charAt(0));
                    }
                } catch(Exception e) {
                    // The failure is reported to Sentry at FATAL level, with the exception
                    // attached and the shared context added by Core.addContext. Loading then
                    // carries on with the other modules.
                    SentryEvent event = new SentryEvent();

                    Message message = new Message();
                    message.setMessage("Chat Color Error");

                    event.setLevel(SentryLevel.FATAL);
                    event.setThrowable(e);
                    event.setMessage(message);

                    Core.addContext(event);
                    Sentry.captureEvent(event);
                }

                // Runs whether or not parsing failed, so a bad stored value replaces any previous
                // colour with null.
                this.setChatColor(color);
            }
        }

        if(DeliveriesModule.ENABLED) {
            if(hasUserId) {
                this.setDeliveryMemberData(deserializeDeliveryMemberData(rs.getString("deliveries")));
            } else {
                this.setDeliveryMemberData(new DeliveryMemberData());
            }
        }

        if (AntiCheatModule.ENABLED) {
            if(hasUserId) {
                this.setAntiCheatMemberData(deserializeAntiCheatMemberData(rs.getString("violations")));
            } else {
                this.setAntiCheatMemberData(new AntiCheatMemberData());
            }
        }

        if (MobsuitsModule.ENABLED) {
            if(hasUserId) {
                // A member without a row gets a new empty map instead of keeping the previous one.
                this.setClaimedSuits(deserializeMobsuits(rs.getString("mobsuits")));
            } else {
                this.setClaimedSuits(Maps.newHashMap());
            }
        }

        // KillmessageModule takes precedence. When both flags are on, only the version 1 data is
        // loaded here and saved in getData.
        if (KillmessageModule.ENABLED) {
            if(hasUserId) {
                this.setKillmessageMemberData(deserializeKillMessagesMemberData(rs.getString("killmessage")));
            } else {
                this.setKillmessageMemberData(new KillmessageMemberData());
            }
        } else if (KillmessageV2Module.ENABLED) {
            if(hasUserId) {
                this.setKillmessageV2MemberData(deserializeKillMessageV2MemberData(rs.getString("killmessage")));
            } else {
                this.setKillmessageV2MemberData(new KillmessageV2MemberData());
            }
        }

        if (ChallengeModule.ENABLED) {
            if (hasUserId) {
                this.setChallengeProgress(deserializeChallengesProgress(rs.getString("challenges")));
                // checkChallengeReset runs after the new progress map is installed, so it works on
                // the loaded progress. It is skipped for members without a row, who keep the empty
                // initializer map.
                this.checkChallengeReset();
            }
        }

        if(PetsModule.ENABLED) {
            if(hasUserId) {
                this.setPetMemberData(deserializePetMemberData(rs.getString("pets")));
            } else {
                this.setPetMemberData(new PetMemberData());
            }
        }

        if(ZoneModule.ENABLED) {
            if(hasUserId) {
                this.setZoneMemberData(deserializeZoneMemberData(rs.getString("zone")));
            } else {
                this.setZoneMemberData(new ZoneMemberData());
            }
        }

        if(PlayerLevelModule.ENABLED) {
            if(hasUserId) {
                this.setLevelData(deserializeLevelData(rs.getString("playerlevel")));
            } else {
                this.setLevelData(new LevelData());
            }
        }

        if(PassiveModule.ENABLED) {
            if(hasUserId) {
                this.setPassiveMemberData(deserializePassiveMemberData(rs.getString("passive")));
            } else {
                this.setPassiveMemberData(new PassiveMemberData());
            }
        }

        if (GriefPreventionModule.ENABLED) {
            if (hasUserId) {
                this.setGriefPreventionMemberData(deserializeGriefPreventionMemberData(rs.getString("griefprevention")));
            } else {
                this.setGriefPreventionMemberData(new GriefPreventionMemberData());
            }
        }

        if (VirtualCrateModule.ENABLED) {
            if (hasUserId) {
                this.setVirtualCrateMemberData(deserializeVirtualCrateMemberData(rs.getString("crates")));
            } else {
                this.setVirtualCrateMemberData(new VirtualCrateMemberData());
            }
        }

        if (BlockCurrencyModule.ENABLED) {
            if (hasUserId) {
                this.setBlockCurrencyMemberData(deserializeBlockCurrencyMemberData(rs.getString("blockbalance")));
            } else {
                this.setBlockCurrencyMemberData(new BlockCurrencyMemberData());
            }
        }

        if (MineSuitModule.ENABLED) {
            if (hasUserId) {
                this.setMineSuitMemberData(deserializeMineSuitMemberData(rs.getString("minesuit")));
            } else {
                this.setMineSuitMemberData(new MineSuitMemberData());
            }
        }

        if (SoulsModule.ENABLED) {
            if (hasUserId) {
                // getLong returns 0 for a NULL column, matching the 0 given to new members.
                this.setSouls(rs.getLong("souls"));
            } else {
                this.setSouls(0L);
            }
        }

        if (SkillsModule.ENABLED) {
            if (hasUserId) {
                this.setSkillEntityData(deserializeSkillEntityData(rs.getString("skills")));
            } else {
                this.setSkillEntityData(new SkillEntityData());
            }
        }

        if (CosmeticsModule.ENABLED) {
            if (hasUserId) {
                this.setCosmeticMemberData(deserializeCosmeticMemberData(rs.getString("cosmetics")));
            } else {
                this.setCosmeticMemberData(new CosmeticMemberData());
            }
        }

        if (TagsModule.ENABLED) {
            if (hasUserId) {
                // The stored name is turned back into a ChatTag by TagsModule.getTag. getData
                // writes null when no tag is selected, and that null is passed to the lookup here.
                this.setChatTag(TagsModule.getTag(rs.getString("chat_tag")));
            }
        }

        if (WitherLimitModule.ENABLED) {
            if (hasUserId) {
                // There is no else branch, so a member without a row keeps the initial 0.
                this.setLastWitherSpawnTime(rs.getLong("wither_limit"));
            }
        }

        if (TimedStatsModule.ENABLED) {
            if (hasUserId) {
                // Timed stats and mob mastery have no else branch, so new members keep the objects
                // created by the field initializers.
                this.setTimedStatMemberData(deserializeTimedStatMemberData(rs.getString("timed_stats")));
            }
        }

        if (MobMasteryModule.ENABLED) {
            if (hasUserId) {
                this.setMobMasteryMemberData(deserializeMobMasteryMemberData(rs.getString("mob_mastery")));
            }
        }

        if (PlayerWarpModule.ENABLED) {
            if (hasUserId) {
                // A NULL column reads as 0, the same as a new member.
                this.setWarpTokens(rs.getInt("warp_tokens"));
            } else {
                this.setWarpTokens(0);
            }
        }

        // A fresh instance is built for every module registered with a MemberData type. Disabled
        // modules and null types are skipped.
        for(Map.Entry<Module, Class<? extends MemberData>> memberDataEntry : Core.getModuleManager().getRegisteredMemberDataTypes().entrySet()) {
            Module key = memberDataEntry.getKey();

            if (!key.isEnabled()) {
                continue;
            }

            Class<? extends MemberData> value = memberDataEntry.getValue();
            if (value == null) continue;

            try {
                // getDeclaredConstructor requires a no-argument constructor. A missing or
                // inaccessible one throws, the catch below prints it, and that module's data is
                // left out of storedMemberData, so it is not saved either.
                MemberData memberData = value.getDeclaredConstructor().newInstance();

                if(hasUserId) {
                    // The instance names its own column through getColumn. A member without a row
                    // passes null so the instance can set its defaults. A column missing from the
                    // result set makes getString throw, which is caught below.
                    memberData.load(this, rs.getString(memberData.getColumn()));
                } else {
                    memberData.load(this, null);
                }

                // getData later calls save on these same instances, so the data loaded here is
                // also what is written back.
                this.getStoredMemberData().add(memberData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (IdentifierOptionsHelper.useEssentialsSync()) {
            if(hasUserId) {
                // getBigDecimal keeps the exact stored amount and gives null for a NULL column, in
                // which case EssUserHook later skips setting money.
                setEssBalance(rs.getBigDecimal("balance"));
                setNickname(rs.getString("nickname"));
            }
        }

        // processQueueUser is given the open connection. completeSetup later passes
        // getLoadedQueueData to processQueue.
        if(IdentifierOptionsHelper.useQueueData()) {
            this.processQueueUser(connection);
        }
    }

    /**
     * Must run after handleResultSet, because it relies on the buffered Essentials values, the
     * loaded queue entries and hasUserId from the load. The superclass setup runs first.
     */
    @Override
    public void completeSetup(Player player) {
        super.completeSetup(player);

        if (IdentifierOptionsHelper.useEssentialsSync()) {
            // Copies the balance and nickname read during load onto the Essentials user for this
            // player.
            EssUserHook.INSTANCE.completeSetup(this, player);
        }

        if(IdentifierOptionsHelper.useQueueData()) {
            // Runs after the Essentials balance and nickname have been applied to the user.
            this.processQueue(this.getLoadedQueueData());
        }

        // A member loaded without a row is saved immediately, but only while the player is still
        // online.
        if(!hasUserId) {
            if(player.isOnline()) {
                this.save();
            }
        }
    }

    /**
     * Only balance changes are handled. Other queue data types return without being disposed here.
     * The change is added to the exact balance, and the finally block disposes the entry even if
     * setMoney throws. Example: balance 100 with change -30 sets 70 and disposes the entry.
     */
    @Override
    public void processQueueData(IncomingQueueData incomingQueueData) {
        QueueData queueData = incomingQueueData.getQueueData();

        if(queueData == null) return;

        if(queueData instanceof BalanceChangeQueueData) {
            BalanceChangeQueueData data = (BalanceChangeQueueData) queueData;

            BigDecimal balance = this.getBalanceExact();
            BigDecimal newBalance = balance.add(data.getChangedValue());

            // A negative result returns before the try, so nothing is set and the entry is not
            // disposed. Example: balance 100 with change -150 gives -50 and stops here. Zero is
            // allowed, so 50 with -50 sets 0.
            if(newBalance.signum() == -1) return;

            try {
                setMoney(newBalance);
            } finally {
                this.disposeQueueData(incomingQueueData);
            }
        }
    }

    /**
     * Builds the column-to-value map that the save path writes, using the column names
     * handleResultSet reads. Keys are added in a fixed order and a later put replaces an earlier
     * one, so the MemberData instances and the Essentials hook, which run last, can override any
     * key set above.
     */
    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();

        if(SynerenProperties.ENABLE_STATS_LISTENERS) {
            // The full TOTAL stats go into the legacy stats column that handleResultSet reads
            // back. Weekly and monthly intervals are written only by saveStatsSync.
            map.put("stats", serializeStatsOld(StatIntervalImpl.TOTAL));
            // The columns the top lists read for members that are not loaded.
            map.put("kills", getStats(CommonStats.KILLS));
            map.put("highest_killstreak", getStats(CommonStats.HIGHEST_KILLSTREAK));
            map.put("current_killstreak", getStats(CommonStats.CURRENT_KILLSTREAK));
            map.put("mob_kills", getStats(CommonStats.MOBS_KILLED));
            map.put("cane_top", getStats(CommonStats.HARVEST_SUGAR_CANE));
        }

        if(CommandCooldownModule.ENABLED) {
            map.put("command_cooldown", serializeCommandCooldown());
        }

        if(McmmoModule.ENABLED) {
            // Written regardless of hasUserId, so the defaults set during load for a new member
            // are saved as well.
            map.put("mcmmo_credits", this.getMcmmoCredits());
        }

        if(MobCoins.ENABLED) {
            map.put("mobcoins", this.getMobCoins());
        }

        if(SpawnerShopModule.ENABLED) {
            map.put("spawner_level", this.getSpawnerLevel());
            // Uses the mob-heads serializer, matching the deserializer handleResultSet uses for
            // this column.
            map.put("spawner_shop_track", serializeMobHeads(this.getKeepTrackOfUnlockedSpawners()));
        }

        if(SettingsManager.ENABLED) {
            map.put("settings", serializeSettingMemberData());
        }

        if (BoostersManager.ENABLED) {
            map.put("boosters", serializeBoosters());
        }

        if (MobHeadsStorage.ENABLED) {
            map.put("mobheads", serializeMobHeads(this.getMobHeads()));
        }

        if (ClassesModule.ENABLED) {
            map.put("classes", serializeClassData());
        }

        if (InfiniteChestModule.ENABLED) {
            map.put("infinite_chest_tokens", this.getInfiniteChestTokens());
        }

        if(FairyModule.ENABLED) {
            map.put("fairies", serializeFairyMemberData());
        }

        if (ChatColorModule.ENABLED) {
            String color = null;
            try {
                ChatColor chatColor = this.getChatColor();

                if (chatColor != null) {
                    // Bukkit's ChatColor.toString gives the section sign followed by the code
                    // character, so substring(1) keeps only the code. RED becomes c, which
                    // handleResultSet reads back with charAt(0).
                    color = chatColor.toString().substring(1);
                }

            } catch (Exception e) {
                SentryEvent event = new SentryEvent();

                Message message = new Message();
                message.setMessage("Chat Color Error");

                event.setLevel(SentryLevel.FATAL);
                event.setThrowable(e);
                event.setMessage(message);

                Core.addContext(event);
                Sentry.captureEvent(event);
            }

            // Put even after a failure or when no colour is set; in both cases the column is saved
            // as null.
            map.put("chat_color", color);
        }

        if(DeliveriesModule.ENABLED) {
            map.put("deliveries", serializeDeliveryMemberData());
        }

        if (AntiCheatModule.ENABLED) {
            map.put("violations", serializeAntiCheatMemberData());
        }

        if (MobsuitsModule.ENABLED) {
            map.put("mobsuits", serializeMobsuits());
        }

        if (ChallengeModule.ENABLED) {
            map.put("challenges", this.serializeChallengesProgress());
        }

        if (KillmessageModule.ENABLED) {
            map.put("killmessage", serializeKillMessagesMemberData());
        } else if (KillmessageV2Module.ENABLED) {
            // Version 2 writes to the same killmessage column as version 1, so the column holds
            // whichever format is active.
            map.put("killmessage", serializeKillMessageV2MemberData());
        }

        if (PetsModule.ENABLED) {
            // On a slave registry, pets are written only when the data exists and reports itself
            // synced. Otherwise the pets key is left out of the map entirely instead of being
            // written as null. On any other registry pets are always written.
            if(PetsModule.getRegistry().isSlave()) {
                if(this.getPetMemberData() != null && this.getPetMemberData().isSynced())
                    map.put("pets", this.serializePetMemberData());
            } else {
                map.put("pets", this.serializePetMemberData());
            }
        }

        if(ZoneModule.ENABLED) {
            map.put("zone", this.serializeZoneMemberData());
        }

        if(PlayerLevelModule.ENABLED) {
            map.put("playerlevel", this.serializeLevelData());
        }

        if(PassiveModule.ENABLED) {
            map.put("passive", this.serializePassiveMemberData());
        }

        if(GriefPreventionModule.ENABLED) {
            map.put("griefprevention", this.serializeGriefPreventionMemberData());
        }

        if(VirtualCrateModule.ENABLED) {
            map.put("crates", this.serializeVirtualCrateMemberData());
        }

        if(BlockCurrencyModule.ENABLED) {
            map.put("blockbalance", this.serializeBlockCurrencyMemberData());
        }

        if(MineSuitModule.ENABLED) {
            map.put("minesuit", this.serializeMineSuitMemberData());
        }

        if (SoulsModule.ENABLED) {
            map.put("souls", this.getSouls());
        }

        if (SkillsModule.ENABLED) {
            map.put("skills", this.serializeSkillEntityData());
        }

        if (CosmeticsModule.ENABLED) {
            map.put("cosmetics", this.serializeCosmeticMemberData());
        }

        // Without a tag, "chat_tag" is written as null, so an unselected tag stays unselected.
        if (TagsModule.ENABLED) {
            map.put("chat_tag", this.getChatTag() == null ? null : this.getChatTag().getIdentifiableName());
        }

        if (WitherLimitModule.ENABLED) {
            // Written as the raw long stored in the field, which handleResultSet reads back with
            // getLong.
            map.put("wither_limit", this.getLastWitherSpawnTime());
        }

        if (TimedStatsModule.ENABLED) {
            map.put("timed_stats", serializeTimedStatMemberData());
        }

        if (MobMasteryModule.ENABLED) {
            map.put("mob_mastery", serializeMobMasteryMemberData());
        }

        if (PlayerWarpModule.ENABLED) {
            map.put("warp_tokens", this.getWarpTokens());
        }

        // A single try covers the whole loop. An exception from one MemberData stops the remaining
        // ones from adding their columns, and columns already in the map are kept.
        try {
            for(MemberData memberData : this.getStoredMemberData()) {
                memberData.save(this, map);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Balance and nickname are written when either Essentials sync or database balance storage
        // is on, but handleResultSet reads them back only under Essentials sync.
        if (IdentifierOptionsHelper.useEssentialsSync() || IdentifierOptionsHelper.storeBalanceDatabase()) {
            EssUserHook.INSTANCE.handleGetData(map, this);
        }

        return map;
    }

    //------------------------------------------------------------------------------
    // Stats
    //------------------------------------------------------------------------------

    @Override
    public List<StatsableTyped> getStatsTypes() {
        // Builds the list on the first call with a single TOTAL entry, which handleResultSet
        // relies on to store the legacy stats. Later calls return the same list.
        if(this.statsableTypes == null) {
            this.statsableTypes = Lists.newArrayList();

            // ADD TOTAL DUMMY STATS
            this.statsableTypes.add(new StatsableTypedImpl(StatIntervalImpl.TOTAL));
        }

        return this.statsableTypes;
    }

    //------------------------------------------------------------------------------
    // Formatting
    //------------------------------------------------------------------------------

    /**
     * Formats the number according the specified settings.
     * @param number Number that should be formatted.
     * @return Formatted Number.
     */
    @Override
    public String format(Number number) {
        // The money-format setting chooses between Millies.fixMoney and Util.format. fixMoney
        // takes a double, so very large or very precise BigDecimal values can lose precision;
        // Util.format receives the Number unchanged.
        if (this.getSetting(CommonSettings.getMoneyFormatSetting())) {
            return Millies.fixMoney(number.doubleValue());
        } else {
            return Util.format(number);
        }
    }

    //------------------------------------------------------------------------------
    // Chat
    //------------------------------------------------------------------------------

    @Override
    public boolean sendingChatMessagesAreImportant() {
        // The chat.important permission is checked once and cached. Setting the field back to null
        // through setSendingChatMessagesAreImportant forces a fresh check on the next call.
        if(this.sendingChatMessagesAreImportant == null) {
            this.sendingChatMessagesAreImportant = this.hasPermission("chat.important");
        }

        return this.sendingChatMessagesAreImportant;
    }

    //------------------------------------------------------------------------------
    // Saving
    //------------------------------------------------------------------------------

    @Override
    public void saveStatsSync() {
        // Writes only stats columns, unlike getData: the legacy TOTAL export plus the weekly and
        // monthly intervals. The lambda ignores its member argument and serializes this instance
        // directly.
        MemberDatabaseEntity entity = new MemberDatabaseEntity(this, member -> {
            Map<String,Object> map = new HashMap<>();

            map.put("stats", serializeStatsOld(StatIntervalImpl.TOTAL)); // LEGACY STATS EXPORT WITHOUT INTERVAL INFORMATION

            map.put("weekly_stats", serializeStats(StatIntervalImpl.WEEKLY));
            map.put("monthly_stats", serializeStats(StatIntervalImpl.MONTHLY));

            return map;
        });

        // Try-with-resources closes the connection. Any failure is sent to Sentry and printed but
        // not rethrown, so callers cannot tell whether the write happened.
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // An existing row is updated. Otherwise a row is inserted and hasUserId flips to true,
            // so later saves update instead of inserting again.
            if (this.hasUserId) {

                PreparedStatement update = DatabaseHelper.updateData(c, Core.getDatabaseHandler().getTable(), entity);

                // A null statement from DatabaseHelper skips the write. On the insert branch it
                // also leaves hasUserId false.
                if (update != null) {
                    update.execute();
                }

            } else {

                PreparedStatement insert = DatabaseHelper.insertData(c, Core.getDatabaseHandler().getTable(), entity);

                if (insert != null) {
                    insert.execute();
                    this.hasUserId = true;
                }
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
        }
    }

    //------------------------------------------------------------------------------
    // Getters / Setters
    //------------------------------------------------------------------------------

    @Override
    public List<MemberData> getStoredMemberData() {
        // Returns the list itself, so adding or removing entries changes what getData saves.
        return storedMemberData;
    }

    public List<StatsableTyped> getStatsableTypes() {
        // Unlike getStatsTypes, this returns the raw field, which is null before the first
        // getStatsTypes or setStatsableTypes call.
        return statsableTypes;
    }

    @Override
    public int getMcmmoCredits() {
        return mcmmoCredits;
    }

    @Override
    public int getMobCoins() {
        return mobCoins;
    }

    @Override
    public int getInfiniteChestTokens() {
        return infiniteChestTokens;
    }

    @Override
    public int getSpawnerLevel() {
        return spawnerLevel;
    }

    @Override
    public long getSouls() {
        return souls;
    }

    @Override
    public Map<net.syneren.common.modules.modules.classes.entity.Class, ClassData> getClassData() {
        return classData;
    }

    @Override
    public Map<String, CommandModifier> getModifiers() {
        // Returns the map itself; handleResultSet replaces it through setModifiers when command
        // cooldowns are loaded.
        return modifiers;
    }

    @Override
    public Map<MobType, Integer> getMobHeads() {
        return mobHeads;
    }

    @Override
    public Map<MobType, Integer> getKeepTrackOfUnlockedSpawners() {
        return keepTrackOfUnlockedSpawners;
    }

    @Override
    public Map<Mobsuit, Long> getClaimedSuits() {
        return claimedSuits;
    }

    @Override
    public Map<Booster, Integer> getBoosters() {
        return boosters;
    }

    @Override
    public BoosterSortType getBoosterSorting() {
        return boosterSorting;
    }

    @Override
    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public String getLastCheckedMessage() {
        return lastCheckedMessage;
    }

    @Override
    public long getLastMessageSent() {
        return lastMessageSent;
    }

    @Override
    public long getLastWitherSpawnTime() {
        return lastWitherSpawnTime;
    }

    @Override
    public TimedStatMemberData getTimedStatMemberData() {
        return timedStatMemberData;
    }

    @Override
    public boolean isInBetting() {
        return inBetting;
    }

    @Override
    public long getLastDuelEnd() {
        return lastDuelEnd;
    }

    @Override
    public List<IncomingQueueData> getDisposalQueue() {
        // Returns the final list itself, so its contents are only ever changed in place.
        return disposalQueue;
    }

    @Override
    public List<IncomingQueueData> getLoadedQueueData() {
        return loadedQueueData;
    }

    @Override
    public Boolean getBypassWarmups() {
        // Null until a value is set, since the field has no initializer.
        return bypassWarmups;
    }

    @Override
    public Set<Bonus> getActiveBonuses() {
        return activeBonuses;
    }

    @Override
    public ManualTimer getEnderpearlTimer() {
        return enderpearlTimer;
    }

    @Override
    public Long getTotalJoinTime() {
        return totalJoinTime;
    }

    @Override
    public Long getTodayTime() {
        return todayTime;
    }

    @Override
    public Mobsuit getWearingSuit() {
        return wearingSuit;
    }

    @Override
    public Map<Challenge, ChallengeProgress> getChallengeProgress() {
        return challengeProgress;
    }

    @Override
    public Location getValidLocation() {
        return validLocation;
    }

    public Boolean getSendingChatMessagesAreImportant() {
        // Returns the raw cached value, which is null until sendingChatMessagesAreImportant has
        // checked the permission.
        return sendingChatMessagesAreImportant;
    }

    @Override
    public TitleBar getActiveTitleBar() {
        return activeTitleBar;
    }

    @Override
    public ChatTag getChatTag() {
        return chatTag;
    }

    @Override
    public int getWarpTokens() {
        return warpTokens;
    }

    @Override
    public FairyMemberData getFairyMemberData() {
        return fairyMemberData;
    }

    @Override
    public SettingMemberData getSettingMemberData() {
        return settingMemberData;
    }

    @Override
    public DeliveryMemberData getDeliveryMemberData() {
        return deliveryMemberData;
    }

    @Override
    public AntiCheatMemberData getAntiCheatMemberData() {
        return antiCheatMemberData;
    }

    @Override
    public PetMemberData getPetMemberData() {
        return petMemberData;
    }

    @Override
    public LevelData getLevelData() {
        return levelData;
    }

    @Override
    public KillmessageMemberData getKillmessageMemberData() {
        // Null until set, which handleResultSet does only when KillmessageModule is enabled.
        return killmessageMemberData;
    }

    @Override
    public KillmessageV2MemberData getKillmessageV2MemberData() {
        // Null until set; handleResultSet sets it only when KillmessageV2Module is enabled and
        // KillmessageModule is not.
        return killmessageV2MemberData;
    }

    @Override
    public PassiveMemberData getPassiveMemberData() {
        // The field has no initializer, so this returns null until handleResultSet sets it under
        // PassiveModule or a caller uses the setter.
        return passiveMemberData;
    }

    @Override
    public ZoneMemberData getZoneMemberData() {
        return zoneMemberData;
    }

    @Override
    public VirtualCrateMemberData getVirtualCrateMemberData() {
        return virtualCrateMemberData;
    }

    @Override
    public GriefPreventionMemberData getGriefPreventionMemberData() {
        return griefPreventionMemberData;
    }

    @Override
    public BlockCurrencyMemberData getBlockCurrencyMemberData() {
        return blockCurrencyMemberData;
    }

    @Override
    public ParkourMemberData getParkourMemberData() {
        return parkourMemberData;
    }

    @Override
    public MineSuitMemberData getMineSuitMemberData() {
        return mineSuitMemberData;
    }

    @Override
    public SkillEntityData getSkillEntityData() {
        return skillEntityData;
    }

    @Override
    public CosmeticMemberData getCosmeticMemberData() {
        return cosmeticMemberData;
    }

    @Override
    public MobMasteryMemberData getMobMasteryMemberData() {
        return mobMasteryMemberData;
    }

    @Override
    public MailDeliveryMemberData getMailDeliveryMemberData() {
        return mailDeliveryMemberData;
    }

    @Override
    public CratesMemberData getCratesMemberData() {
        return cratesMemberData;
    }

    @Override
    public ScrapMemberData getScrapMemberData() {
        return scrapMemberData;
    }

    @Override
    public BalanceLogMemberData getBalanceLogMemberData() {
        return balanceLogMemberData;
    }

    @Override
    public CoinFlipMemberData getCoinFlipMemberData() {
        return coinFlipMemberData;
    }

    @Override
    public PhysicalShopMemberData getPhysicalShopMemberData() {
        return physicalShopMemberData;
    }

    @Override
    public AutomatedEventMemberData getAutomatedEventMemberData() {
        return automatedEventMemberData;
    }

    @Override
    public QuestsMemberData getQuestsMemberData() {
        return questsMemberData;
    }

    @Override
    public PlaytimeMemberData getPlaytimeMemberData() {
        return playtimeMemberData;
    }

    @Override
    public RankColorMemberData getRankColorMemberData() {
        return rankColorMemberData;
    }

    @Override
    public GlowColor getGlowColor() {
        return glowColor;
    }

    @Override
    public void setGlowColor(GlowColor glowColor) {
        this.glowColor = glowColor;
    }

    @Override
    @Nullable
    public PolarTeam getPolarTeam() {
        return polarTeam;
    }

    @Override
    @Nullable
    public PolarMember getPolarMember() {
        return polarMember;
    }

    public BigDecimal getEssBalance() {
        // Null unless Essentials sync was on when the row was loaded and the column held a value.
        return essBalance;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    @Nullable
    public ChatColor getChatColor() {
        return chatColor;
    }

    @Override
    public void setStoredMemberData(List<MemberData> storedMemberData) {
        // Replaces the list that getData iterates, so instances created during load are no longer
        // saved unless they are in the new list.
        this.storedMemberData = storedMemberData;
    }

    public void setStatsableTypes(List<StatsableTyped> statsableTypes) {
        // If the new list has no TOTAL entry, handleResultSet finds nowhere to store the loaded
        // legacy stats.
        this.statsableTypes = statsableTypes;
    }

    @Override
    public void setMcmmoCredits(int mcmmoCredits) {
        this.mcmmoCredits = mcmmoCredits;
    }

    @Override
    public void setMobCoins(int mobCoins) {
        this.mobCoins = mobCoins;
    }

    @Override
    public void setInfiniteChestTokens(int infiniteChestTokens) {
        this.infiniteChestTokens = infiniteChestTokens;
    }

    @Override
    public void setSpawnerLevel(int spawnerLevel) {
        // Does not apply the minimum of 1 that handleResultSet enforces when loading.
        this.spawnerLevel = spawnerLevel;
    }

    @Override
    public void setSouls(long souls) {
        this.souls = souls;
    }

    @Override
    public void setClassData(Map<net.syneren.common.modules.modules.classes.entity.Class, ClassData> classData) {
        this.classData = classData;
    }

    @Override
    public void setModifiers(Map<String, CommandModifier> modifiers) {
        // Does not call cleanModifiers; handleResultSet calls it itself right after setting.
        this.modifiers = modifiers;
    }

    @Override
    public void setMobHeads(Map<MobType, Integer> mobHeads) {
        this.mobHeads = mobHeads;
    }

    public void setKeepTrackOfUnlockedSpawners(Map<MobType, Integer> keepTrackOfUnlockedSpawners) {
        // Replaces the map saved under spawner_shop_track when the spawner shop module is enabled.
        this.keepTrackOfUnlockedSpawners = keepTrackOfUnlockedSpawners;
    }

    @Override
    public void setClaimedSuits(Map<Mobsuit, Long> claimedSuits) {
        this.claimedSuits = claimedSuits;
    }

    @Override
    public void setBoosters(Map<Booster, Integer> boosters) {
        this.boosters = boosters;
    }

    @Override
    public void setBoosterSorting(BoosterSortType boosterSorting) {
        this.boosterSorting = boosterSorting;
    }

    @Override
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void setLastCheckedMessage(String lastCheckedMessage) {
        this.lastCheckedMessage = lastCheckedMessage;
    }

    @Override
    public void setLastMessageSent(long lastMessageSent) {
        this.lastMessageSent = lastMessageSent;
    }

    @Override
    public void setLastWitherSpawnTime(long lastWitherSpawnTime) {
        this.lastWitherSpawnTime = lastWitherSpawnTime;
    }

    @Override
    public void setTimedStatMemberData(TimedStatMemberData timedStatMemberData) {
        this.timedStatMemberData = timedStatMemberData;
    }

    @Override
    public void setInBetting(boolean inBetting) {
        this.inBetting = inBetting;
    }

    @Override
    public void setLastDuelEnd(long lastDuelEnd) {
        this.lastDuelEnd = lastDuelEnd;
    }

    @Override
    public void setLoadedQueueData(List<IncomingQueueData> loadedQueueData) {
        // Sets the entries that completeSetup hands to processQueue.
        this.loadedQueueData = loadedQueueData;
    }

    @Override
    public void setBypassWarmups(Boolean bypassWarmups) {
        this.bypassWarmups = bypassWarmups;
    }

    public void setActiveBonuses(Set<Bonus> activeBonuses) {
        this.activeBonuses = activeBonuses;
    }

    public void setEnderpearlTimer(ManualTimer enderpearlTimer) {
        this.enderpearlTimer = enderpearlTimer;
    }

    @Override
    public void setTotalJoinTime(Long totalJoinTime) {
        this.totalJoinTime = totalJoinTime;
    }

    @Override
    public void setTodayTime(Long todayTime) {
        this.todayTime = todayTime;
    }

    @Override
    public void setWearingSuit(Mobsuit wearingSuit) {
        this.wearingSuit = wearingSuit;
    }

    public void setChallengeProgress(Map<Challenge, ChallengeProgress> challengeProgress) {
        // Does not run checkChallengeReset; handleResultSet calls it right after setting the
        // loaded progress.
        this.challengeProgress = challengeProgress;
    }

    @Override
    public void setValidLocation(Location validLocation) {
        this.validLocation = validLocation;
    }

    public void setSendingChatMessagesAreImportant(Boolean sendingChatMessagesAreImportant) {
        // Setting null clears the cached permission result, so the next
        // sendingChatMessagesAreImportant call checks chat.important again.
        this.sendingChatMessagesAreImportant = sendingChatMessagesAreImportant;
    }

    @Override
    public void setActiveTitleBar(TitleBar activeTitleBar) {
        this.activeTitleBar = activeTitleBar;
    }

    @Override
    public void setChatTag(ChatTag chatTag) {
        this.chatTag = chatTag;
    }

    @Override
    public void setWarpTokens(int warpTokens) {
        this.warpTokens = warpTokens;
    }

    @Override
    public void setFairyMemberData(FairyMemberData fairyMemberData) {
        this.fairyMemberData = fairyMemberData;
    }

    @Override
    public void setSettingMemberData(SettingMemberData settingMemberData) {
        this.settingMemberData = settingMemberData;
    }

    @Override
    public void setDeliveryMemberData(DeliveryMemberData deliveryMemberData) {
        this.deliveryMemberData = deliveryMemberData;
    }

    @Override
    public void setAntiCheatMemberData(AntiCheatMemberData antiCheatMemberData) {
        this.antiCheatMemberData = antiCheatMemberData;
    }

    @Override
    public void setPetMemberData(PetMemberData petMemberData) {
        this.petMemberData = petMemberData;
    }

    @Override
    public void setLevelData(LevelData levelData) {
        this.levelData = levelData;
    }

    @Override
    public void setKillmessageMemberData(KillmessageMemberData killmessageMemberData) {
        this.killmessageMemberData = killmessageMemberData;
    }

    @Override
    public void setKillmessageV2MemberData(KillmessageV2MemberData killmessageV2MemberData) {
        this.killmessageV2MemberData = killmessageV2MemberData;
    }

    @Override
    public void setPassiveMemberData(PassiveMemberData passiveMemberData) {
        this.passiveMemberData = passiveMemberData;
    }

    @Override
    public void setZoneMemberData(ZoneMemberData zoneMemberData) {
        this.zoneMemberData = zoneMemberData;
    }

    @Override
    public void setVirtualCrateMemberData(VirtualCrateMemberData virtualCrateMemberData) {
        this.virtualCrateMemberData = virtualCrateMemberData;
    }

    @Override
    public void setGriefPreventionMemberData(GriefPreventionMemberData griefPreventionMemberData) {
        this.griefPreventionMemberData = griefPreventionMemberData;
    }

    @Override
    public void setBlockCurrencyMemberData(BlockCurrencyMemberData blockCurrencyMemberData) {
        this.blockCurrencyMemberData = blockCurrencyMemberData;
    }

    @Override
    public void setParkourMemberData(ParkourMemberData parkourMemberData) {
        this.parkourMemberData = parkourMemberData;
    }

    @Override
    public void setMineSuitMemberData(MineSuitMemberData mineSuitMemberData) {
        this.mineSuitMemberData = mineSuitMemberData;
    }

    @Override
    public void setSkillEntityData(SkillEntityData skillEntityData) {
        this.skillEntityData = skillEntityData;
    }

    @Override
    public void setCosmeticMemberData(CosmeticMemberData cosmeticMemberData) {
        this.cosmeticMemberData = cosmeticMemberData;
    }

    @Override
    public void setMobMasteryMemberData(MobMasteryMemberData mobMasteryMemberData) {
        this.mobMasteryMemberData = mobMasteryMemberData;
    }

    @Override
    public void setMailDeliveryMemberData(MailDeliveryMemberData mailDeliveryMemberData) {
        this.mailDeliveryMemberData = mailDeliveryMemberData;
    }

    @Override
    public void setCratesMemberData(CratesMemberData cratesMemberData) {
        this.cratesMemberData = cratesMemberData;
    }

    @Override
    public void setScrapMemberData(ScrapMemberData scrapMemberData) {
        this.scrapMemberData = scrapMemberData;
    }

    @Override
    public void setBalanceLogMemberData(BalanceLogMemberData balanceLogMemberData) {
        this.balanceLogMemberData = balanceLogMemberData;
    }

    @Override
    public void setCoinFlipMemberData(CoinFlipMemberData coinFlipMemberData) {
        this.coinFlipMemberData = coinFlipMemberData;
    }

    @Override
    public void setPhysicalShopMemberData(PhysicalShopMemberData physicalShopMemberData) {
        this.physicalShopMemberData = physicalShopMemberData;
    }

    @Override
    public void setAutomatedEventMemberData(AutomatedEventMemberData automatedEventMemberData) {
        this.automatedEventMemberData = automatedEventMemberData;
    }

    @Override
    public void setQuestsMemberData(QuestsMemberData questsMemberData) {
        this.questsMemberData = questsMemberData;
    }

    @Override
    public void setPlaytimeMemberData(PlaytimeMemberData playtimeMemberData) {
        this.playtimeMemberData = playtimeMemberData;
    }

    @Override
    public void setRankColorMemberData(RankColorMemberData rankColorMemberData) {
        this.rankColorMemberData = rankColorMemberData;
    }

    @Override
    public void setPolarTeam(@Nullable PolarTeam polarTeam) {
        this.polarTeam = polarTeam;
    }

    @Override
    public void setPolarMember(@Nullable PolarMember polarMember) {
        this.polarMember = polarMember;
    }

    public void setEssBalance(BigDecimal essBalance) {
        // Set during load only under Essentials sync; a null value makes EssUserHook skip setting
        // money.
        this.essBalance = essBalance;
    }

    public void setNickname(String nickname) {
        // Buffered for EssUserHook.completeSetup, which passes it to the Essentials user even when
        // it is null.
        this.nickname = nickname;
    }

    @Override
    public void setChatColor(@Nullable ChatColor chatColor) {
        this.chatColor = chatColor;
    }

    /**
     * Static helper that keeps the Essentials User in step with a member: values go to Essentials
     * at setup and come back from it when the save map is built. It is reached through the
     * package-visible INSTANCE field.
     */
    public static class EssUserHook {

        /**
         * One shared instance; the field is not final, so code in the package can replace it.
         */
        static CommonDataMemberImpl.EssUserHook INSTANCE = new CommonDataMemberImpl.EssUserHook();

        public void completeSetup(net.syneren.common.member.core.impl.CommonDataMemberImpl member, Player player) {
            // Looks the user up by Player with no null check, unlike handleGetData, which looks
            // the user up by member and checks for null.
            User user = EssAPI.getUser(player);

            // Money is set only when a balance was buffered during load. A MaxMoneyException is
            // swallowed, so the nickname below is still applied.
            if(member.getEssBalance() != null) {
                try {
                    user.setMoney(member.getEssBalance(), false);
                } catch (MaxMoneyException e) {}
            }

            // Applied unconditionally, so a null buffered nickname is passed to Essentials as it
            // is.
            user.setNickname(member.getNickname());
        }

        public void handleGetData(Map<String, Object> map, net.syneren.common.member.core.impl.CommonDataMemberImpl member) {
            // When no user is found, nothing is added, and any balance or nickname keys already in
            // the map stay as they were.
            User user = EssAPI.getUser(member);

            if(user != null) {
                BigDecimal essBalanceBigDecimal = user.getMoney();

                if(essBalanceBigDecimal != null) {
                    // Balance is added only when Essentials reports one. Because this runs last in
                    // getData, it replaces any earlier balance key.
                    map.put("balance", essBalanceBigDecimal);
                }

                // Always put when the user exists, even if it is null, so the nickname column can
                // be written as null.
                map.put("nickname", user.getNickname());
            }
        }
    }
}
