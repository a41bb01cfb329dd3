package net.syneren.common.modules.modules.mobsuits;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.commands.MobsuitsAdmin;
import net.syneren.common.modules.modules.mobsuits.commands.MobsuitsCommand;
import net.syneren.common.modules.modules.mobsuits.listeners.ArmorListener;
import net.syneren.common.modules.modules.mobsuits.listeners.EntityListener;
import net.syneren.common.modules.modules.mobsuits.listeners.HologramHandler;
import net.syneren.common.modules.modules.mobsuits.listeners.SuitUpgradeListener;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsTypeAdapter;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.LorePriorityHandler;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * Mob suit module: owns the suits keyed by id in config order, their settings, and the periodic
 * saving of suit data.
 */
public class MobsuitsModule extends CommonModule {

    public static final Type TYPE = new TypeToken<Map<Mobsuit, Long>>() {
    }.getType();
    public static boolean ENABLED = false;
    public static Gson GSON;

    private final Map<Integer, Mobsuit> suits;
    private HologramHandler hologramHandler;
    private final MobsuitsData mobsuitsData;
    private MobsuitsSettings settings;

    /**
     * Constructs this module instance and sets up
     * the shared Gson instance.
     */
    public MobsuitsModule() {
        this.suits = new LinkedHashMap<>();
        this.mobsuitsData = new MobsuitsData();
        // Static Gson is replaced by each new module instance, so its type adapter always refers
        // to the latest module.
        GSON = new GsonBuilder().registerTypeAdapter(TYPE, new MobsuitsTypeAdapter(this)).create();
    }

    @Override
    public MobsuitsStatistics registerStatistic() {
        return new MobsuitsStatistics();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new MobsuitsConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before loadConfig, which reads them first.
        settings = new MobsuitsSettings(this);
        LorePriorityHandler.add(new MobsuitsUtil(this));
        loadConfig();
        if (Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays")) {
            this.hologramHandler = new HologramHandler(this);
        }
        registerCommand(new MobsuitsCommand(this));
        registerCommand(new MobsuitsAdmin(this));
        registerListener(new ArmorListener(this));
        registerListener(new EntityListener(this));
        registerListener(new SuitUpgradeListener(this));
        // Save suit data every 15 minutes
        Core.getScheduler().runTaskTimer(() -> getMobsuitsData().save(this), 15 * 60 * 20L, 15 * 60 * 20L);
        log("enabled");
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        // The flag is cleared before the final save so other code stops using the module while it
        // shuts down.
        ENABLED = false;
        if (this.hologramHandler != null) {
            this.hologramHandler.unregisterPlaceholders();
        }
        mobsuitsData.save(this);
    }

    @Override
    public void loadConfig() {
        this.settings.load();
        // Suits are rebuilt from scratch on every reload, so suits removed from config disappear.
        suits.clear();
        if (getConfig().contains("mobsuits")) {
            for (String mobsuits : getConfig().getConfigurationSection("mobsuits").getKeys(false)) {
                try {
                    String path = "mobsuits." + mobsuits + ".";
                    int number = getIdFromConfigIndex(mobsuits);
                    MobType mobType = getConfigMobType(path, "mob");
                    Mobsuit mobsuit = new Mobsuit(number, mobType);
                    if(getConfig().contains(path + "kills")) {
                        int kills = getConfigInt(path, "kills");
                        mobsuit.setKillsNeeded(kills);
                    }
                    if (getConfig().contains(path + "costs")) {
                        int costs = getConfigInt(path, "costs");
                        // Negative head costs are clamped to zero.
                        if (costs < 0) {
                            costs = 0;
                        }
                        mobsuit.setCostsHeads(costs);
                    }
                    // The exp-boost setting, when set to true, turns boosters on for every suit.
                    if (getConfig().contains("settings.exp-boost") && getConfig().getBoolean("settings.exp-boost")) {
                        mobsuit.setExpBoosters(true);
                    }
                    suits.put(number, mobsuit);
                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // Saved data is applied only after config suits exist, because entries are matched to
        // suits by id.
        mobsuitsData.load(this);
        Iterator<Map.Entry<Integer, Mobsuit>> iterator = getSuits().entrySet().iterator();
        // The first suit in config order is activated when it is neither activated nor available,
        // so there is always one suit to start with.
        if (iterator.hasNext()) {
            Mobsuit firstMobSuit = iterator.next().getValue();
            if (!firstMobSuit.isActivated() && !firstMobSuit.isAvailable()) {
                firstMobSuit.getData().setActivated(true);
            }
        }
        if (this.settings.isExternalShop()) {
            for (Mobsuit value : this.suits.values()) {
                value.setExternalShop(true);
            }
        }
        // Boss suits are added after data loading and activation, so they receive neither saved
        // data nor the first-suit activation here.
        if (settings.isBossSuits()) {
            for (BossType bossType : BossType.CACHE) {
                if(!getConfig().getStringList("boss-suits-disabled").contains(bossType.name())) {
                    BossSuit bossSuit = new BossSuit(bossType);
                    this.suits.put(bossSuit.getId(), bossSuit);
                }
            }
        }
        log("Successfully loaded " + suits.size() + " suits.");
    }

    /**
     * Gets the first suit that is available.
     *
     * @return mobsuit
     * @deprecated use as seldom as possible
     */
    @Deprecated
    public Mobsuit getCurrentSuit() {
        for (Mobsuit value : getSuits().values()) {
            if (value.isAvailable()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Tries to get the first suit that still
     * needs kills before it is unlocked.
     * If there is none, this will return null.
     *
     * @return mobsuit
     * @deprecated unsafe to use, rather use {@link #getNextSuit(Member)}
     */
    @Deprecated
    public Mobsuit getNextSuit() {
        for (Mobsuit value : getSuits().values()) {
            if (value.needsKillsBeforeUnlock()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Gets the formatted kills left until the
     * next suit is unlocked.
     * If there is no next suit,
     * this will return "???".
     *
     * @param member The member
     * @return suit data string
     */
    public String getNextSuit(Member member) {
        // Relies on the deprecated lookup; returns "???" when no suit still needs kills.
        Mobsuit suit = getNextSuit();
        if (suit != null) {
            long killsNeeded = suit.getKillsNeededLeft();
            if (member == null) {
                return Util.format(killsNeeded);
            }
            return member.format(killsNeeded);
        }
        return "???";
    }

    /**
     * Searches for a certain suit, based on the mob-type
     * the suit is linked to.
     *
     * @param mobType The mob type
     * @return mobsuit
     */
    public Mobsuit getSuitByMobType(MobType mobType) {
        for (Mobsuit value : getSuits().values()) {
            // Boss suits are skipped so a mob type only resolves to a regular suit.
            if (value instanceof BossSuit) continue;
            if (value.getMobType() == mobType) {
                return value;
            }
        }
        return null;
    }

    /**
     * Get a suit by using the skull item, matching
     * the display name and type of the suit's helmet.
     *
     * @param skull skull head item
     * @return suit data
     */
    public Mobsuit getBySkull(ItemStack skull) {
        for (Mobsuit value : getSuits().values()) {
            ItemStack itemStack = value.getHelmet().toItemStack();
            // Matches by helmet display name and material only; the first suit in order with the
            // same name wins.
            if (itemStack.getItemMeta().getDisplayName().equals(skull.getItemMeta().getDisplayName()) && skull.getType() == itemStack.getType()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Gets the boss suit based on the boss type
     *
     * @param bossType The boss type
     * @return The suit
     */
    public BossSuit getBossSuit(BossType bossType) {
        for (Mobsuit value : suits.values()) {
            if (value instanceof BossSuit) {
                if (((BossSuit) value).getBossType() == bossType) {
                    return (BossSuit) value;
                }
            }
        }
        return null;
    }

    /**
     * Get a map of all suits, keyed by their id.
     * Ensure, that the internal map will
     * not be updated or modified, otherwise
     * unexpected errors could happen.
     *
     * @return map
     */
    public Map<Integer, Mobsuit> getSuits() {
        return suits;
    }

    /**
     * Gets the hologram handler
     *
     * @return hologram handler
     */
    public HologramHandler getHologramHandler() {
        return hologramHandler;
    }

    /**
     * Gets data class
     *
     * @return data
     */
    public MobsuitsData getMobsuitsData() {
        return mobsuitsData;
    }

    /**
     * Gets the settings
     * @return settings class
     */
    public MobsuitsSettings getSettings() {
        return settings;
    }
}
