/*
 * Runs the player level feature: on enable it builds settings, loads levels and tiers, registers
 * the admin and task commands, a broadcast setting and event listeners, hooking other plugins only
 * when they are present. Levels live in the static LEVELS map keyed by level number, which the
 * admin command reads directly, while tiers, bracket colours and level colours are per-instance
 * collections exposed through getters. Settings must exist before loadConfig runs. Level-ups are
 * broadcast to members locally and, when Polar announce is on, also published on the PLAYER_LEVEL
 * channel, whose listener here re-broadcasts messages tagged with this server's name.
 */
package net.syneren.common.modules.modules.playerlevel;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelRewardTier;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.listeners.AuctionHouseListener;
import net.syneren.common.modules.modules.playerlevel.listeners.CoinFlipListener;
import net.syneren.common.modules.modules.playerlevel.listeners.CustomShopListener;
import net.syneren.common.modules.modules.playerlevel.listeners.JartexCratesListener;
import net.syneren.common.modules.modules.playerlevel.listeners.OutpostLevelListener;
import net.syneren.common.modules.modules.playerlevel.listeners.PlayerFarmLevelListener;
import net.syneren.common.modules.modules.playerlevel.listeners.PlayerGlobalLevelListener;
import net.syneren.common.modules.modules.playerlevel.listeners.PlayerIslandLevelListeners;
import net.syneren.common.modules.modules.playerlevel.listeners.PublicShopListener;
import net.syneren.common.modules.modules.playerlevel.listeners.RequirementCompleteListener;
import net.syneren.common.modules.modules.playerlevel.top.PlayerLevelTopCommand;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;

public class PlayerLevelModule extends CommonModule {

    /**
     * Static so other code can test the module state without a reference; set true near the end of
     * onEnable and false in onDisable.
     */
    public static boolean ENABLED;

    private PlayerLevelSettings settings;
    /**
     * Static and keyed by level number; setlevel parses its argument straight into this key, so
     * '3' finds the level stored under 3.
     */
    public static final Map<Integer, Level> LEVELS = Maps.newHashMap();
    private final List<LevelRewardTier> rewardTiers = new ArrayList<>();
    private final List<BracketColor> bracketColors = new ArrayList<>();
    private final Map<String, Level> levelColors = new HashMap<>();
    /**
     * Kept so a later AuctionHouse enable can unregister the previous instance before registering
     * a new one.
     */
    private Listener auctionHouseListener;

    @Override
    public ModuleConfig setupConfig() {
        return new PlayerLevelConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must be created before loadConfig, which calls settings.load(); the reverse
        // order would hit a null settings field.
        this.settings = new PlayerLevelSettings(this);
        loadConfig();

        registerCommand(new PlayerLevelModuleCommand(this));
        registerCommand(new PlayerLevelTaskCommand(this));
        Core.getSettingManager().addSetting(new PlayerLevelBroadcastSetting());

        registerListener(new RequirementCompleteListener(this));

        registerListener(new PlayerGlobalLevelListener());
        registerListener(new OutpostLevelListener());

        // The island and coin-flip listeners are registered only when those plugins are already
        // loaded at this point; a plugin that loads later is not picked up.
        if (Bukkit.getServer().getPluginManager().getPlugin("SynerenIslands") != null) {
            registerListener(new PlayerIslandLevelListeners());
        }

        registerListener(new PlayerFarmLevelListener());

        // AuctionHouse is hooked on its PluginEnableEvent instead, so it works when that plugin
        // enables after this module; any earlier listener is unregistered first so a re-enable
        // does not leave two handlers.
        registerListener(new Listener() {
            @EventHandler
            public void onPluginLoad(PluginEnableEvent e) {
                if (e.getPlugin().getName().equalsIgnoreCase("AuctionHouse")) {
                    if (auctionHouseListener != null) {
                        HandlerList.unregisterAll(auctionHouseListener);
                    }
                    Core.getInstance().registerListener(auctionHouseListener = new AuctionHouseListener());
                }
            }
        });

        registerListener(new JartexCratesListener());

        if (Bukkit.getServer().getPluginManager().getPlugin("CoinFlip") != null) {
            registerListener(new CoinFlipListener());
        }

        // Register the public shopguiplus hook if possible, otherwise default to the custom one.
        try {
            // Class.forName throws when the public ShopGUIPlus event class is absent; any
            // exception in this block, including one from registering the public listener, selects
            // the custom listener instead.
            Class.forName("net.brcdev.shopgui.event.ShopPostTransactionEvent");
            registerListener(new PublicShopListener());
            log("Successfully hooked into the public ShopGUIPlus.");
        } catch (Exception ignored) {
            registerListener(new CustomShopListener());
            log("Successfully hooked into the custom ShopGUIPlus.");
        }

        // The top command is registered once here, while the plain level command is registered in
        // loadConfig and so follows each reload.
        if (settings.isUseTopCommand()) {
            registerCommand(new PlayerLevelTopCommand());
        }

        ENABLED = true;

        if (settings.isPolarAnnounce()) {
            // Drops messages whose server field differs, ignoring case, from this server's name,
            // then sends a fixed-format line built from the name and level fields to every member
            // whose broadcast setting is on; the configurable levelup text is not used here.
            Core.getPolar().registerSyncListener("PLAYER_LEVEL", (message) -> {
                if (!message.getServer().equalsIgnoreCase(Core.getInstance().getServerName())) {
                    return;
                }

                JsonObject data = message.getData().getAsJsonObject();

                PlayerLevelBroadcastSetting setting = Core.getSettingManager().getSetting(PlayerLevelBroadcastSetting.class);
                for (SettingMember member : Members.getMemberList(SettingMember.class)) {
                    if (member.getSetting(setting)) {
                        member.msg("&5➜ &d&l" + data.get("name").getAsString() + " &7has reached Player Level " + data.get("level").getAsString() + "&7!");
                    }
                }
            });
        }

        // Constructed only for its side effect: the constructor registers the placeholders, and no
        // reference is kept.
        new PlayerLevelPlaceholders();

        log("enabled");
    }

    @Override
    public void onDisable() {
        log("disabled");
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        // Levels and tiers are cleared before the settings reload so that a reload neither keeps
        // removed entries nor adds the same ones again.
        LEVELS.clear();
        rewardTiers.clear();

        this.settings.load();

        // Checked after load so the flag comes from the freshly read settings.
        if(settings.isUsingCommand()) {
            registerCommand(new PlayerLevelCommand(this));
        }
    }

    /**
     * Fills {player} with the member's name and {level} with the level's pretty name, e.g. Steve
     * reaching a level shows the default text with Steve and that level's pretty name, sends it to
     * each setting member whose broadcast setting is on, and, when Polar announce is enabled,
     * publishes the same name and pretty level as JSON.
     */
    public void announceLevelUp(PlayerLevelMember member, Level level) {
        String msg = getSettings().getLevelupMessage();
        msg = Util.replacePlaceholder(msg, "{player}", member.getName());
        msg = Util.replacePlaceholder(msg, "{level}", level.getPrettyName(member));

        for (SettingMember m : Members.getMemberList(SettingMember.class)) {
            if (m.getSetting(Core.getSettingManager().getSetting(PlayerLevelBroadcastSetting.class))) {
                m.msg(msg);
            }
        }

        if (settings.isPolarAnnounce()) {
            Core.getPolar().sendSyncMessage("PLAYER_LEVEL", JsonBuilder.object()
                .add("name", member.getName())
                .add("level", level.getPrettyName(member))
                .build());
        }
    }

    /**
     * Compares each stored key with its spaces removed against the argument as given, ignoring
     * case: key 'Light Blue' matches 'lightblue' but not 'light blue'. With no match it returns a
     * new Default colour with code &8.
     */
    public BracketColor getBracketColor(String key) {
        for (BracketColor bracketColor : bracketColors) {
            if (bracketColor.getKey().replace(" ", "").equalsIgnoreCase(key)) {
                return bracketColor;
            }
        }
        return new BracketColor("Default", "&8");
    }

    @Nullable
    public LevelRewardTier getTier(String tierId) {
        for (LevelRewardTier rewardTier : rewardTiers) {
            if (rewardTier.getIdentifiableName().equalsIgnoreCase(tierId)) {
                return rewardTier;
            }
        }
        return null;
    }

    public PlayerLevelSettings getSettings() {
        return settings;
    }

    /**
     * Returns the live list rather than a copy, so callers see and can change the module's own
     * tiers; the bracket colour and level colour getters below work the same way.
     */
    public List<LevelRewardTier> getRewardTiers() {
        return rewardTiers;
    }

    public List<BracketColor> getBracketColors() {
        return bracketColors;
    }

    public Map<String, Level> getLevelColors() {
        return levelColors;
    }
}
