/*
 * Starts the common plugin layer when the server enables it and takes it down when it disables,
 * through two static entry points. onEnable works in a fixed order. It first sets up the version
 * information and the module manager and stores shared services on Core. Then it registers
 * commands and passes a long run of module classes to Core.getInstance().registerModule. Last come
 * listeners and hooks that depend on which other plugins are installed or on SynerenProperties
 * flags. Many optional integrations are probed with Bukkit's plugin manager or Class.forName and
 * wrapped in try/catch, so a missing or failing one is logged and the rest continue. onDisable
 * closes menus, unloads members, unregisters modules and commands, closes the database and cancels
 * the plugin's Bukkit tasks.
 */
package net.syneren.common;

import net.syneren.common.commands.commands.cmds.BonusSetCommand;
import net.syneren.common.commands.commands.cmds.GiveItemCommand;
import net.syneren.common.commands.commands.cmds.GiveKitCommand;
import net.syneren.common.commands.commands.cmds.NightvisionCommand;
import net.syneren.common.commands.commands.cmds.UUIDCommand;
import net.syneren.common.commands.commands.displayitem.DisplayItem;
import net.syneren.common.commands.core.CommandHandler;
import net.syneren.common.commands.grizzly.GrizzlyCommand;
import net.syneren.common.core.information.GrizzlyVersionSetup;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.events.core.CustomEvents;
import net.syneren.common.events.listeners.EquipListener;
import net.syneren.common.hooks.CommonHooksSetup;
import net.syneren.common.hooks.HooksManager;
import net.syneren.common.listeners.ArmorStandListener;
import net.syneren.common.listeners.AuctionHouseListener;
import net.syneren.common.listeners.SynerenKothListener;
import net.syneren.common.listeners.CropsListener;
import net.syneren.common.listeners.GriefPreventionListener;
import net.syneren.common.listeners.JartexCratesListener;
import net.syneren.common.listeners.JartexKothListener;
import net.syneren.common.listeners.JartexOutpostListener;
import net.syneren.common.listeners.MemberDamageListener;
import net.syneren.common.listeners.MobCoinsListener;
import net.syneren.common.listeners.StatsListener;
import net.syneren.common.listeners.WGArmorStandListener;
import net.syneren.common.listeners.broodkast.BroodkastBroadcastListener;
import net.syneren.common.listeners.shop.CustomShopGUIPlus;
import net.syneren.common.listeners.shop.PublicShopGUIPlus;
import net.syneren.common.listeners.vote.JartexBroadcastVoteListener;
import net.syneren.common.listeners.vote.JartexVoteListener;
import net.syneren.common.listeners.vote.JartexVotePlaceholders;
import net.syneren.common.member.MemberHandler;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.modules.core.ModuleManager;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;
import net.syneren.common.modules.modules.antientity.AntiEntityModule;
import net.syneren.common.modules.modules.balancelog.BalancelogModule;
import net.syneren.common.modules.modules.baltop.BaltopModule;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.modules.modules.blockcurrency.BlockCurrencyModule;
import net.syneren.common.modules.modules.blockstacker.BlockStackerModule;
import net.syneren.common.modules.modules.blockwand.BlockWandModule;
import net.syneren.common.modules.modules.books.ServerBookModule;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosstotem.BossesTotemModule;
import net.syneren.common.modules.modules.candidates.CandidatesModule;
import net.syneren.common.modules.modules.challenges.ChallengeModule;
import net.syneren.common.modules.modules.chat.ChatModule;
import net.syneren.common.modules.modules.chatcolor.ChatColorModule;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.modules.modules.chatcooldown.ChatCooldown;
import net.syneren.common.modules.modules.chatv2.ChatV2Module;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chunkbuster.ChunkBusterModule;
import net.syneren.common.modules.modules.chunklimit.ChunkLimitModule;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.click2enchant.Click2Enchant;
import net.syneren.common.modules.modules.coinflip.CoinFlipModule;
import net.syneren.common.modules.modules.combatvoucher.CombatVoucherModule;
import net.syneren.common.modules.modules.commandcooldown.CommandCooldownModule;
import net.syneren.common.modules.modules.competitions.CompetitionModule;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.crates.CratesModule;
import net.syneren.common.modules.modules.croprecipes.CropRecipesModule;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.directconnect.DirectConnectModule;
import net.syneren.common.modules.modules.discord.DiscordModule;
import net.syneren.common.modules.modules.discordannouncements.DiscordAnnouncementsModule;
import net.syneren.common.modules.modules.discordmute.DiscordMuteModule;
import net.syneren.common.modules.modules.dropconfirm.DropConfirmModule;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.dungeons.DungeonModule;
import net.syneren.common.modules.modules.email.EmailModule;
import net.syneren.common.modules.modules.enderpearlcooldown.EnderpearlModule;
import net.syneren.common.modules.modules.escapeportal.EscapePortalModule;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.externalcurrencies.ExternalCurrenciesModule;
import net.syneren.common.modules.modules.fairies.FairyModule;
import net.syneren.common.modules.modules.flyteleport.FlyTeleportModule;
import net.syneren.common.modules.modules.fortifiedwalls.FortifiedWallsModule;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.fragmentspawnershop.FragmentSpawnerShopModule;
import net.syneren.common.modules.modules.gambling.GamblingModule;
import net.syneren.common.modules.modules.genbox.GenBoxModule;
import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.glowcolor.GlowColorModule;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionModule;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeModule;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.infiniteblocks.InfiniteBlocksModule;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.ingameranks.IngameRanksModule;
import net.syneren.common.modules.modules.instasafetp.InstaSafeTPModule;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemflip.ItemFlipModule;
import net.syneren.common.modules.modules.itemshopltd.ItemShopLTDModule;
import net.syneren.common.modules.modules.keyallevent.KeyAllEventModule;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Module;
import net.syneren.common.modules.modules.killmoney.KillMoneyModule;
import net.syneren.common.modules.modules.kitmenu.KitMenuModule;
import net.syneren.common.modules.modules.lapisenchant.LapisEnchantModule;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.lightningwand.LightningWandModule;
import net.syneren.common.modules.modules.lostpassword.ResetPasswordModule;
import net.syneren.common.modules.modules.luckyblocks.LuckyBlocksModule;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.menuinventory.MenuInventoryModule;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobheads.MobHeads;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorage;
import net.syneren.common.modules.modules.mobmastery.MobMasteryModule;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.motd.MotdModule;
import net.syneren.common.modules.modules.nicklog.NickLogModule;
import net.syneren.common.modules.modules.nightvisionzone.NightVisionZoneModule;
import net.syneren.common.modules.modules.noechest.NoEchestModule;
import net.syneren.common.modules.modules.noeffectzone.NoEffectZone;
import net.syneren.common.modules.modules.noflyzone.NoFlyZoneModule;
import net.syneren.common.modules.modules.nomobspawn.NoMobSpawnModule;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeModule;
import net.syneren.common.modules.modules.parkour.ParkourModule;
import net.syneren.common.modules.modules.passive.PassiveModule;
import net.syneren.common.modules.modules.patches.PatchesModule;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.physicalkeys.PhysicalKeysModule;
import net.syneren.common.modules.modules.physicalshop.PhysicalShopModule;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.modules.modules.playtimereward.PlaytimeModule;
import net.syneren.common.modules.modules.portalpatch.PortalPatchModule;
import net.syneren.common.modules.modules.portaltrap.PortalTrapModule;
import net.syneren.common.modules.modules.powerups.PowerupModule;
import net.syneren.common.modules.modules.profile.ProfileModule;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.raffletickets.RaffleTicketsModule;
import net.syneren.common.modules.modules.randomlocation.RandomLocationModule;
import net.syneren.common.modules.modules.rankcolor.RankColorModule;
import net.syneren.common.modules.modules.regioncommand.RegionCommandModule;
import net.syneren.common.modules.modules.roam.RoamModule;
import net.syneren.common.modules.modules.safarinet.SafarinetModule;
import net.syneren.common.modules.modules.sandbot.SandBotModule;
import net.syneren.common.modules.modules.scrap.ScrapModule;
import net.syneren.common.modules.modules.security.Security;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.modules.modules.showinventory.ShowInventoryModule;
import net.syneren.common.modules.modules.simplekillestreak.SimpleKillStreakModule;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.modules.modules.skullreward.SkullRewardModule;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.modules.modules.sound.SoundModule;
import net.syneren.common.modules.modules.spawnerbreakcost.SpawnerBreakCostModule;
import net.syneren.common.modules.modules.spawnerlog.SpawnerLogModule;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;
import net.syneren.common.modules.modules.spawnershopltd.SpawnerShopLTDModule;
import net.syneren.common.modules.modules.spawnredirect.SpawnRedirectModule;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.modules.modules.specialvoucher.SpecialVoucherModule;
import net.syneren.common.modules.modules.staffmode.Staffmode;
import net.syneren.common.modules.modules.statistics.ServerStatisticsModule;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.ShopGUIPlusStatistics;
import net.syneren.common.modules.modules.tablist.TablistModule;
import net.syneren.common.modules.modules.tags.TagsModule;
import net.syneren.common.modules.modules.timedactions.TimedActionsModule;
import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.modules.modules.tntvisibility.TntVisibilityModule;
import net.syneren.common.modules.modules.tntwand.TNTWandModule;
import net.syneren.common.modules.modules.treasurechest.TreasureChestModule;
import net.syneren.common.modules.modules.vanishindicator.VanishIndicatorModule;
import net.syneren.common.modules.modules.vanishzone.VanishZoneModule;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateModule;
import net.syneren.common.modules.modules.voidfall.VoidFallModule;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.wateredblocks.WateredBlocksModule;
import net.syneren.common.modules.modules.welcome.WelcomeModule;
import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;
import net.syneren.common.modules.modules.worldborder.WorldBorder;
import net.syneren.common.modules.modules.zone.ZoneModule;
import net.syneren.common.polar.CommonPolarHook;
import net.syneren.common.spawners.CustomShopGUISpawnersHook;
import net.syneren.common.spawners.PublicShopGUISpawnersHook;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.specials.bonus.Bonuses;
import net.syneren.common.specials.bonus.config.BonusModule;
import net.syneren.common.specials.items.consumableitems.ConsumableItems;
import net.syneren.common.specials.items.craftiitems.SynerenItems;
import net.syneren.common.utils.item.ItemsHandler;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.MenuManager;
import net.syneren.common.utils.menu.MenuTask;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.nms.SpawnUtils;
import net.syneren.common.utils.plugin.FacAPI;
import net.syneren.common.utils.plugin.VaultHookImpl;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds no state of its own: both methods are static and work only through Core's static accessors
 * and the Bukkit API.
 */
public class CommonSetup {

    /**
     * The module manager, queue service and scheduler are fetched from Core and used without a
     * null check. If any of them is missing, the exception ends onEnable at that point, because
     * those calls sit outside any try block.
     */
    public static void onEnable() {
        try{
            // Catching Throwable rather than Exception means a linkage error during version setup
            // is also only logged, and the rest of enable still runs.
            new GrizzlyVersionSetup().setup();
        } catch (Throwable t){
            t.printStackTrace();
            Logger.red("Couldn't setup grizzly version.");
        }

        // Runs ahead of every registerModule call in this method. Unlike in onDisable, the manager
        // is not null-checked here.
        Core.getModuleManager().register();

        SettingsManager settingsManager = Core.getSettingManager();
        // Registered as the instance Core already holds, instead of as a Class the way most
        // modules further down are passed.
        Core.getInstance().registerModule(settingsManager);

        try {
            // Both fetching the handler and registering it sit inside the try, so a failure in
            // either one is logged and enable continues without the custom enchant module.
            EnchantHandler enchantHandler = Core.getEnchantHandler();
            Core.getInstance().registerModule(enchantHandler);
        } catch (Throwable t){
            t.printStackTrace();
            Logger.red("Could not initialize custom enchant manager and module.");
        }

        try {
            // Class.forName throws ClassNotFoundException when Polar's API is not on the
            // classpath, which jumps straight to the catch before any hook object is built.
            // Core.setPolar is reached only after register() returns normally, so a failed hook is
            // never stored.
            Class.forName("net.raldenix.polar.api.PolarAPI");
            CommonPolarHook polar = new CommonPolarHook();
            polar.register();
            Core.setPolar(polar);
            Logger.green("Grizzly hooked into Polar");

        } catch (Throwable e){
            // Catching Throwable also covers a NoClassDefFoundError raised while loading
            // CommonPolarHook. The stack trace is printed even when Polar simply is not installed.
            Logger.red("Grizzly could not hook into Polar");
            e.printStackTrace();
        }

        Core.getQueueService().onEnable();

        // Set on Core before CommonHooksSetup.onEnable runs below, so a HooksManager already
        // exists when that setup executes.
        Core.setHooksManager(new HooksManager());

        BoostersManager boosters = new BoostersManager();
        // The same BoostersManager object is both registered as a module and stored on Core
        // through setBoostersManager. Other code can then reach the very instance that was
        // registered.
        Core.getInstance().registerModule(boosters);
        Core.setBoostersManager(boosters);

        Core.getInstance().registerListener(new MenuManager());
        // MenuTask is repeated with arguments 0 and 20, following the delay-then-period order of
        // Bukkit's runTaskTimer. In Bukkit ticks that means it starts at once and repeats about
        // once a second at the normal 20 ticks per second.
        Core.getScheduler().runTaskTimer(new MenuTask(), 0, 20);

        CommonHooksSetup.onEnable();

        // Declares the outgoing BungeeCord plugin-messaging channel for this plugin. Bukkit
        // refuses sendPluginMessage on an outgoing channel that was not registered this way.
        Bukkit.getMessenger().registerOutgoingPluginChannel(Core.getPlugin(), "BungeeCord");
        // Constructed only for the work its constructor does; the object is not kept.
        new CustomEvents();

        // Called for its side effect of creating or fetching the shared items handler now; the
        // returned instance is discarded.
        ItemsHandler.getInstance();

        // These commands are registered unconditionally in one varargs call. SpawnersCommand is
        // built with the server type taken from Core.getType().
        Core.getInstance().registerCommand(
                new SpawnersCommand(Core.getType()),
                new NightvisionCommand(),
                new GrizzlyCommand(),
                new UUIDCommand(),
                new BonusSetCommand()
        );

        // GiveItemCommand and GiveKitCommand are added only when Essentials is loaded. The catch
        // handles Exception but not Error, so an Error thrown by these constructors is not handled
        // by this block.
        if(Bukkit.getPluginManager().getPlugin("Essentials") != null){
            try{
                Core.getInstance().registerCommand(
                        new GiveItemCommand(),
                        new GiveKitCommand()
                );
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(Bukkit.getPluginManager().getPlugin("Vault") != null){
            try{
                // Catching Throwable keeps a VaultHookImpl that fails to load against the
                // installed Vault from stopping enable. In that case only a stack trace is printed
                // and no Vault hook is set here.
                Core.setVaultHook(new VaultHookImpl());
            } catch (Throwable e){
                e.printStackTrace();
            }

        }


        // DisplayItem::new serves as the Runnable, so one DisplayItem is constructed after a delay
        // argument of 100. Counted in Bukkit ticks that is about five seconds at 20 ticks per
        // second; nothing here keeps the created object.
        Core.getScheduler().runTaskLater(DisplayItem::new, 100);

        // From here on modules are mostly passed as Class objects, which leaves construction to
        // registerModule. The calls happen in source order, which matters where one module needs
        // another to be registered first, as the note on ChatV2Module shows.
        Core.getInstance().registerModule(Security.class);

        Core.getInstance().registerModule(CurrencyModule.class);

        Core.getInstance().registerModule(VoteParty.class);

        Core.getInstance().registerModule(NoFlyZoneModule.class);
        Core.getInstance().registerModule(NoEffectZone.class);

        Core.getInstance().registerModule(BaltopModule.class);

        Core.getInstance().registerModule(SellwandModule.class);

        Core.getInstance().registerModule(WorldBorder.class);

        Core.getInstance().registerModule(PatchesModule.class);

        Core.getInstance().registerModule(ChunkBusterModule.class);

        Core.getInstance().registerModule(ChatModule.class);

        Core.getInstance().registerModule(McmmoModule.class);

        Core.getInstance().registerModule(MobCoins.class);

        Core.getInstance().registerModule(MobHeadsStorage.class);
        Core.getInstance().registerModule(MobHeads.class);

        Core.getInstance().registerModule(HoppersModule.class);

        Core.getInstance().registerModule(GenBucketsModule.class);
        Core.getInstance().registerModule(SpawnerShopModule.class);
        Core.getInstance().registerModule(ShowInventoryModule.class);

        Core.getInstance().registerModule(LeaderboardsModule.class);

        Core.getInstance().registerModule(EnderpearlModule.class);
        Core.getInstance().registerModule(CommandCooldownModule.class);

        Core.getInstance().registerModule(KillmessageModule.class);
        Core.getInstance().registerModule(KillmessageV2Module.class);

        Core.getInstance().registerModule(ClassesModule.class);

        Core.getInstance().registerModule(SpecialsModule.class);

        Core.getInstance().registerModule(ChatCooldown.class);

        Core.getInstance().registerModule(CustomCropsModule.class);

        Core.getInstance().registerModule(LapisEnchantModule.class);

        Core.getInstance().registerModule(KitMenuModule.class);

        Core.getInstance().registerModule(InfiniteChestModule.class);

        Core.getInstance().registerModule(HarvesterHoeModule.class);

        Core.getInstance().registerModule(SpawnerShopLTDModule.class);
        Core.getInstance().registerModule(IngameRanksModule.class);
        Core.getInstance().registerModule(OnlineTimeModule.class);
        Core.getInstance().registerModule(EmailModule.class);

        Core.getInstance().registerModule(DiscordModule.class);

        Core.getInstance().registerModule(FortifiedWallsModule.class);

        Core.getInstance().registerModule(Click2Enchant.class);

        Core.getInstance().registerModule(FairyModule.class);

        Core.getInstance().registerModule(RegionCommandModule.class);

        Core.getInstance().registerModule(NoMobSpawnModule.class);

        Core.getInstance().registerModule(ServerBookModule.class);
        Core.getInstance().registerModule(ChatColorModule.class);
        // after the modules whose listeners it joins when it is enabled (ShowInventoryModule, ChatColorModule)
        Core.getInstance().registerModule(ChatV2Module.class);

        Core.getInstance().registerModule(VoidFallModule.class);

        Core.getInstance().registerModule(DirectConnectModule.class);

        Core.getInstance().registerModule(NightVisionZoneModule.class);

        Core.getInstance().registerModule(VanishZoneModule.class);
        Core.getInstance().registerModule(ResetPasswordModule.class);

        Core.getInstance().registerModule(DeliveriesModule.class);

        Core.getInstance().registerModule(ItemShopLTDModule.class);

        Core.getInstance().registerModule(NickLogModule.class);

        // TntVisibilityModule is registered only on the v1_8_R3 NMS version and never on any
        // other. The try keeps an Exception from that one registration from stopping the modules
        // that follow.
        if (NMSVersion.getCurrent() == NMSVersion.v1_8_R3){
            try {
                Core.getInstance().registerModule(TntVisibilityModule.class);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        Core.getInstance().registerModule(TNTWandModule.class);

        Core.getInstance().registerModule(SpawnerBreakCostModule.class);

        Core.getInstance().registerModule(TreasureChestModule.class);

        Core.getInstance().registerModule(LuckyBlocksModule.class);

        Core.getInstance().registerModule(AntiCheatModule.class);

        Core.getInstance().registerModule(CompetitionModule.class);

        Core.getInstance().registerModule(ChatControlModule.class);

        Core.getInstance().registerModule(DropConfirmModule.class);

        Core.getInstance().registerModule(GamblingModule.class);

        Core.getInstance().registerModule(ChallengeModule.class);

        Core.getInstance().registerModule(BlockWandModule.class);

        Core.getInstance().registerModule(FragmentsModule.class);
        Core.getInstance().registerModule(FragmentSpawnerShopModule.class);

        Core.getInstance().registerModule(SandBotModule.class);
        Core.getInstance().registerModule(ZoneModule.class);
        Core.getInstance().registerModule(CropRecipesModule.class);

        Core.getInstance().registerModule(PassiveModule.class);
        Core.getInstance().registerModule(ParkourModule.class);

        Core.getInstance().registerModule(EscapePortalModule.class);

        Core.getInstance().registerModule(LightningWandModule.class);

        Core.getInstance().registerModule(VirtualCrateModule.class);

        Core.getInstance().registerModule(TablistModule.class);

        Core.getInstance().registerModule(GenBoxModule.class);

        Core.getInstance().registerModule(BlockCurrencyModule.class);

        Core.getInstance().registerModule(MineSuitModule.class);

        Core.getInstance().registerModule(SoulsModule.class);

        Core.getInstance().registerModule(BlackMarketModule.class);

        Core.getInstance().registerModule(PetsModule.class);

        Core.getInstance().registerModule(RoamModule.class);

        Core.getInstance().registerModule(FlyTeleportModule.class);

        EquipListener equipListener = new EquipListener();
        // One EquipListener object is both stored on Core and registered as the Bukkit listener,
        // so whatever it tracks while handling events lives in the object Core holds.
        Core.setEquipListener(equipListener);
        Core.getInstance().registerListener(equipListener);


        // Registered unconditionally and outside the try below, so it is in place even if region
        // setup fails.
        Core.getInstance().registerListener(new ArmorStandListener());
        try{
            // register() and the WorldGuard step share one try. If register() throws,
            // registerWorldGuard and WGArmorStandListener are skipped too and only the stack trace
            // is printed.
            Core.getRegionHandler().register();

            if(Bukkit.getPluginManager().getPlugin("WorldGuard") != null){
                Core.getRegionHandler().registerWorldGuard();
                Core.getInstance().registerListener(new WGArmorStandListener());
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        Core.getInstance().registerModule(ServerStatisticsModule.class);
        Core.getInstance().registerModule(SimpleKillStreakModule.class);

        Core.getInstance().registerModule(Staffmode.class);

        Core.getInstance().registerModule(VanishIndicatorModule.class);

        Core.getInstance().registerModule(BossesModule.class);
        Core.getInstance().registerModule(BossesTotemModule.class);

        Core.getInstance().registerModule(DungeonModule.class);

        Core.getInstance().registerModule(ItemFlipModule.class);
        Core.getInstance().registerModule(GriefPreventionModule.class);

        Core.getInstance().registerModule(SafarinetModule.class);
        Core.getInstance().registerModule(WateredBlocksModule.class);
        Core.getInstance().registerModule(MinionsModule.class);
        Core.getInstance().registerModule(MiningBlockModule.class);

        Core.getInstance().registerModule(MenuInventoryModule.class);

        Core.getInstance().registerModule(SoundModule.class);
        Core.getInstance().registerModule(NoEchestModule.class);
        Core.getInstance().registerModule(KillMoneyModule.class);
        Core.getInstance().registerModule(RaffleTicketsModule.class);

        Core.getInstance().registerModule(AntiEntityModule.class);

        Core.getInstance().registerModule(SkillsModule.class);
        Core.getInstance().registerModule(PlayerLevelModule.class);

        Core.getInstance().registerModule(ServerMilestoneModule.class);
        Core.getInstance().registerModule(DiscordMuteModule.class);

        Core.getInstance().registerModule(CosmeticsModule.class);

        Core.getInstance().registerModule(RandomLocationModule.class);

        Core.getInstance().registerModule(TagsModule.class);

        Core.getInstance().registerModule(MobsuitsModule.class);
        Core.getInstance().registerModule(GlobalCurrencyModule.class);
        Core.getInstance().registerModule(MotdModule.class);
        Core.getInstance().registerModule(PortalPatchModule.class);
        Core.getInstance().registerModule(WitherLimitModule.class);

        Core.getInstance().registerModule(DiscordAnnouncementsModule.class);

        Core.getInstance().registerModule(TimedStatsModule.class);
        Core.getInstance().registerModule(CombatVoucherModule.class);
        Core.getInstance().registerModule(SpawnerLogModule.class);

        // ChestShopModule is registered only when the ChestShop plugin is loaded; every other
        // module in this list is registered without a plugin check.
        if(Bukkit.getPluginManager().getPlugin("ChestShop")!= null){
            Core.getInstance().registerModule(ChestShopModule.class);
        }

        Core.getInstance().registerModule(SpecialVoucherModule.class);

        Core.getInstance().registerModule(MasksModule.class);

        Core.getInstance().registerModule(PhysicalShopModule.class);

        Core.getInstance().registerModule(MobMasteryModule.class);

        Core.getInstance().registerModule(TimedActionsModule.class);

        Core.getInstance().registerModule(WelcomeModule.class);

        Core.getInstance().registerModule(GlowColorModule.class);

        Core.getInstance().registerModule(PlayerWarpModule.class);

        Core.getInstance().registerModule(PhysicalKeysModule.class);

        Core.getInstance().registerModule(MailDeliveryModule.class);
        Core.getInstance().registerModule(CandidatesModule.class);
        Core.getInstance().registerModule(KeyAllEventModule.class);
        Core.getInstance().registerModule(ChunkLimitModule.class);
        Core.getInstance().registerModule(ScrapModule.class);

        Core.getInstance().registerModule(BalancelogModule.class);
        Core.getInstance().registerModule(CratesModule.class);
        Core.getInstance().registerModule(CoinFlipModule.class);
        Core.getInstance().registerModule(InfiniteBlocksModule.class);

        Core.getInstance().registerModule(SkullRewardModule.class);

        Core.getInstance().registerModule(BonusModule.class);

        Core.getInstance().registerModule(QuestsModule.class);
        Core.getInstance().registerModule(DuelsModule.class);

        Core.getInstance().registerModule(PlaytimeModule.class);

        Core.getInstance().registerModule(RankColorModule.class);

        Core.getInstance().registerModule(ItemFilterModule.class);

        Core.getInstance().registerModule(InstaSafeTPModule.class);

        Core.getInstance().registerModule(SpawnRedirectModule.class);

        Core.getInstance().registerModule(ProfileModule.class);

        Core.getInstance().registerModule(PortalTrapModule.class);
        Core.getInstance().registerModule(PowerupModule.class);

        Core.getInstance().registerModule(EventsModule.class);

        Core.getInstance().registerModule(ExternalCurrenciesModule.class);

        Core.getInstance().registerModule(BlockStackerModule.class);

        // When this flag is false, the whole branch is skipped, including MemberDamageListener,
        // which has no plugin check of its own. Each plugin check inside it logs a success line
        // through Logger.info and a failure line in red.
        if(SynerenProperties.ENABLE_STATS_LISTENERS){
            Core.getInstance().registerListener(new MobCoinsListener(), new StatsListener());

            Core.getInstance().registerListener(new CropsListener());

            if(Bukkit.getPluginManager().getPlugin("AuctionHouse") != null){
                Core.getInstance().registerListener(new AuctionHouseListener());
                Logger.info("[Stats] Successfully hooked into AuctionHouse");
            } else {
                Logger.red("[Stats] Not able to hook into AuctionHouse");
            }

            if(Bukkit.getPluginManager().getPlugin("JartexVote") != null){
                // The placeholders are created as soon as JartexVote is present, before the
                // votifier probe, so they exist even when no vote listener gets registered.
                new JartexVotePlaceholders();
                try {
                    // With no votifier, ClassNotFoundException (an Exception) lands in the catch
                    // below. Neither vote listener is registered in that case, and "No votifier
                    // found" is logged.
                    Class.forName("com.vexsoftware.votifier.model.Vote");
                    Core.getInstance().registerListener(new JartexVoteListener());

                    try {
                        // This inner try catches Throwable on its own. A JartexVote build that
                        // lacks what the broadcast listener needs therefore still keeps
                        // JartexVoteListener registered and only logs the update hint.
                        Core.getInstance().registerListener(new JartexBroadcastVoteListener());
                    } catch (Throwable ex){
                        Logger.info("JartexVote outdated, please update.");
                    }

                } catch (Exception e){
                    Logger.info("No votifier found");
                }

                // Logged whenever the JartexVote plugin exists, whether or not the votifier
                // listeners were registered above.
                Logger.info("[Stats] Successfully hooked into JartexVote");
            } else {
                Logger.red("[Stats] Not able to hook into JartexVote");
            }

            if(Bukkit.getPluginManager().getPlugin("Broodkast") != null){
                try{
                    // Unlike the other hooks in this branch, Broodkast logs nothing when the
                    // plugin is absent. A Throwable thrown while building its listener is reported
                    // as an outdated version.
                    Core.getInstance().registerListener(new BroodkastBroadcastListener());
                } catch (Throwable ex) {
                    Logger.info("Broodkast outdated, please update.");
                }
            }

            if(Bukkit.getPluginManager().getPlugin("JartexCrates") != null){
                Core.getInstance().registerListener(new JartexCratesListener());
                Logger.info("[Stats] Successfully hooked into JartexCrates");
            } else {
                Logger.red("[Stats] Not able to hook into JartexCrates");
            }

            if(Bukkit.getPluginManager().getPlugin("JartexKoth") != null){
                Core.getInstance().registerListener(new JartexKothListener());
                Logger.info("[Stats] Successfully hooked into JartexKoth");
            } else {
                Logger.red("[Stats] Not able to hook into JartexKoth");
            }

            if(Bukkit.getPluginManager().getPlugin("KoTH") != null){
                // KoTH and JartexKoth are separate plugin checks with separate listeners, so both
                // are registered when both plugins are loaded.
                Core.getInstance().registerListener(new SynerenKothListener());
                Logger.info("[Stats] Successfully hooked into KoTH");
            } else {
                Logger.red("[Stats] Not able to hook into KoTH");
            }

            // Registered whenever stats listeners are enabled, with no other plugin needed.
            Core.getInstance().registerListener(new MemberDamageListener());
            if(Bukkit.getPluginManager().getPlugin("JartexOutpost") != null){
                Core.getInstance().registerListener(new JartexOutpostListener());
                Logger.info("[Stats] Successfully hooked into JartexOutpost");
            } else {
                Logger.red("[Stats] Not able to hook into JartexOutpost");
            }

            if(Bukkit.getPluginManager().getPlugin("GriefPrevention") != null){
                Core.getInstance().registerListener(new GriefPreventionListener());
                Logger.info("[Stats] Successfully hooked into GriefPrevention");
            } else {
                Logger.red("[Stats] Not able to hook into GriefPrevention");
            }

            Logger.log("Enabled stats listeners.");
        } else {
            Logger.log("Stats listeners are not enabled.");
        }

        //Factions API
        if(Bukkit.getPluginManager().getPlugin("Factions")!= null){
            // FacAPI.setup is called only when Factions is loaded. It has no try around it, unlike
            // the ShopGUIPlus block below.
            FacAPI.setup();
            Logger.aqua("Successfully hooked into the FactionsAPI.");
        } else{
            Logger.red("Not hooked into the FactionsAPI.");
        }

        if(Bukkit.getPluginManager().getPlugin("ShopGUIPlus")!= null){
            try {
                boolean publicVersion = false;
                try {
                    // This probe tells the two ShopGUIPlus variants apart. If
                    // ShopPostTransactionEvent exists, the public listener and spawner hook are
                    // set up and publicVersion becomes true. If it is missing,
                    // ClassNotFoundException sends control to the catch, the custom pair is used
                    // and publicVersion stays false. An Exception thrown by the public
                    // constructors also ends up on the custom path.
                    Class.forName("net.brcdev.shopgui.event.ShopPostTransactionEvent");
                    Core.getInstance().registerListener(new PublicShopGUIPlus());
                    new PublicShopGUISpawnersHook();
                    Logger.aqua("Successfully hooked into the public ShopGUIPlus.");
                    publicVersion = true;
                }catch (Exception ex){
                    Core.getInstance().registerListener(new CustomShopGUIPlus());
                    new CustomShopGUISpawnersHook();
                    Logger.aqua("Successfully hooked into the custom ShopGUIPlus.");
                }

                // The statistic receives the flag chosen above. The outer catch of Throwable
                // covers failures in either variant and in registerStatistic, so a failure only
                // logs and enable continues.
                new ShopGUIPlusStatistics(publicVersion).registerStatistic();
            } catch (Throwable t){
                t.printStackTrace();
                Logger.red("Could not hook into the ShopGUIPlus.");
            }


        } else{
            Logger.red("Not hooked into the ShopGUIPlus.");
        }

        // Both are constructed for what their constructors do, and neither instance is kept.
        new ConsumableItems();
        new SynerenItems();

        if(SynerenProperties.ENABLE_BONUS_LISTENERS){
            // Bonus listeners are registered only when SynerenProperties.ENABLE_BONUS_LISTENERS is
            // true; otherwise just the log line is written.
            new Bonuses().register();
            Logger.log("Enabled bonus listeners.");
        } else {
            Logger.log("Bonus listeners are not enabled.");
        }

        try{
            // Runs last in onEnable. Any Exception it throws is reported as an unsupported
            // version, while an Error is not handled by this block.
            SpawnUtils.getInstance().register();
        } catch (Exception e){
            Logger.red("This version is not supported for Spawn Utils.");
            e.printStackTrace();
        }
    }

    /**
     * Every handler fetched from Core is null-checked before use and then set to null on Core.
     * This teardown therefore also works after an enable that never created some handlers, and
     * leaves no stale handler references on Core.
     */
    public static void onDisable() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only inventories whose top holder is a Menu are closed, so no player is left inside
            // one of this plugin's menus once it stops; other open inventories stay open.
            if (p.getOpenInventory() != null && p.getOpenInventory().getTopInventory().getHolder() instanceof Menu) p.closeInventory();
        }

        MemberHandler memberHandler = Core.getMemberHandler();
        if(memberHandler != null) {
            // Members are unloaded synchronously, before the database handler is closed and before
            // the plugin's scheduler tasks are cancelled, so the unload runs to completion while
            // the database is still open.
            memberHandler.unloadAllMembersSync ();
        }
        ModuleManager moduleManager = Core.getModuleManager();
        if(moduleManager != null) {
            // Modules are unregistered after members are unloaded and before commands are
            // unregistered.
            moduleManager.unregister();
        }
        Core.setModuleManager(null);
        CommandHandler commandHandler = Core.getCommandHandler();
        if(commandHandler != null) {
            commandHandler.unregister();
        }
        Core.setCommandHandler(null);
        DatabaseHandler databaseHandler = Core.getDatabaseHandler();
        if(databaseHandler != null) {
            // The database is closed after members, modules and commands are done, since it is the
            // last handler this method touches.
            databaseHandler.close();
        }
        Core.setDatabaseHandler(null);

        // Cancels every task Bukkit's scheduler holds for Core.getPlugin(). It runs last, after
        // all handlers have been torn down.
        Bukkit.getScheduler().cancelTasks(Core.getPlugin());
    }
}
