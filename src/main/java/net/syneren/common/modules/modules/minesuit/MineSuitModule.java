/*
 * Runs the mine-suit feature. It builds MineSuit objects from the config into a map keyed by suit
 * id, registers the commands and listeners, and answers lookups by id, currency item, boost type
 * and priority. onEnable creates the upgrade handler, calls loadConfig, registers the handlers,
 * and only then reads use-storage to decide whether to add the storage command. The break and
 * storage hooks are set from outside through setters and may be null. The static ENABLED flag
 * follows whether the module is currently enabled.
 */
package net.syneren.common.modules.modules.minesuit;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.minesuit.command.MineSuitAdminCommand;
import net.syneren.common.modules.modules.minesuit.command.MineSuitCommand;
import net.syneren.common.modules.modules.minesuit.command.MineSuitStorageCommand;
import net.syneren.common.modules.modules.minesuit.listener.MineSuitBlockListener;
import net.syneren.common.modules.modules.minesuit.listener.MineSuitBonusListener;
import net.syneren.common.modules.modules.minesuit.listener.MineSuitListener;
import net.syneren.common.modules.modules.minesuit.listener.MineSuitRerollListener;
import net.syneren.common.modules.modules.minesuit.upgrade.MineSuitUpgradeHandler;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

@Getter
public class MineSuitModule extends CommonModule {

    /**
     * This linked map is keyed by each suit's configured id rather than its section key, so
     * iteration follows config order. Lookups that loop over suits return the first match in that
     * order.
     */
    private final Map<String, MineSuit> suits = Maps.newLinkedHashMap();

    @Setter
    private MineSuitBreakHook mineSuitBreakHook;
    @Setter
    private MineSuitStorageHook mineSuitStorageHook;

    private final List<ConfigItem> dummyItems = Lists.newArrayList();

    private MineSuitSettings settings;
    private MineSuitUpgradeHandler upgradeHandler;

    /**
     * Suits with no requires-suit value, rebuilt on every loadConfig.
     */
    private final List<MineSuit> requiresNoSuitSuits = new ArrayList<>();

    public static boolean ENABLED = false;

    private boolean usingStorage;

    @Override
    public ModuleConfig setupConfig() {
        return new MineSuitConfig(this);
    }

    @Override
    public void onEnable() {
        upgradeHandler = new MineSuitUpgradeHandler(this);
        loadConfig();
        registerCommand(new MineSuitCommand(this));
        registerCommand(new MineSuitAdminCommand(this));
        registerListener(new MineSuitListener(this));
        registerListener(new MineSuitBlockListener(this));
        registerListener(new MineSuitBonusListener(this));
        registerListener(new MineSuitRerollListener(this));

        // loadConfig does not read this value, so it is taken only when the module is enabled.
        usingStorage = getConfig().getBoolean("settings.use-storage", false);

        if (isUsingStorage()) {
            registerCommand(new MineSuitStorageCommand(this));
        }

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        log("disabled");
    }

    @Override
    public void loadConfig() {
        settings = new MineSuitSettings(this);
        settings.load();

        // Clearing first makes a reload replace the suits instead of adding to them, and settings
        // are rebuilt the same way just above.
        suits.clear();
        requiresNoSuitSuits.clear();
        // The suits section must exist; MineSuitConfig adds a default one when it is absent.
        for (String s : getConfig().getConfigurationSection("suits").getKeys(false)) {
            String path = "suits." + s + ".";
            String name = getConfig().getString(path + "name");
            String id = getConfig().getString(path + "id");
            MineSuit mineSuit = new MineSuit();
            mineSuit.setId(id);
            mineSuit.setName(name);
            // Missing keys read as Bukkit's defaults, 0 for numbers and null for strings, so a
            // suit that omits chance or priority gets 0.
            mineSuit.setNeededBlocks(getConfig().getInt(path + "blocks-needed"));
            mineSuit.setColor(getConfig().getString(path + "color"));
            mineSuit.setChance(getConfig().getDouble(path + "chance"));
            mineSuit.setRequiresSuit(getConfig().getString(path + "requires-suit"));
            if (getConfig().contains(path + "level-needed")) {
                mineSuit.setNeededPickaxeLevel(getConfig().getLong(path + "level-needed"));
            }
            // Each piece pairs its piece type with the item built from its item section under the
            // suit and with that piece's costs value.
            mineSuit.setHelmet(new MineSuitPiece(MineSuitPieceType.HELMET, ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "helmet.item")).toItemStack(), getConfig().getInt("suits." + s + ".helmet.costs")));
            mineSuit.setChestplate(new MineSuitPiece(MineSuitPieceType.CHESTPLATE, ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "chestplate.item")).toItemStack(), getConfig().getInt("suits." + s + ".chestplate.costs")));
            mineSuit.setLeggings(new MineSuitPiece(MineSuitPieceType.LEGGINGS, ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "leggings.item")).toItemStack(), getConfig().getInt("suits." + s + ".leggings.costs")));
            mineSuit.setBoots(new MineSuitPiece(MineSuitPieceType.BOOTS, ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "boots.item")).toItemStack(), getConfig().getInt("suits." + s + ".boots.costs")));
            mineSuit.setMenuIcon(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "menu-icon"));
            mineSuit.setCurrency(ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s), "currency.item")).toItemStack());
            // Every key under currency.alias is one more item that getFromCurrency accepts as this
            // suit's currency.
            if (getConfig().contains("suits." + s + ".currency.alias")) {
                for (String key : getConfig().getConfigurationSection("suits." + s + ".currency.alias").getKeys(false)) {
                    mineSuit.getAliasesCurrency().add(
                            ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("suits." + s + ".currency.alias"), key)).toItemStack()
                    );
                }
            }
            mineSuit.setCurrencySingle(getConfig().getString(path + "currency.single"));
            mineSuit.setCurrencyPlural(getConfig().getString(path + "currency.plural"));
            mineSuit.setPriority(getConfig().getInt("suits." + s + ".priority"));
            mineSuit.setMappedPieces();
            if (mineSuit.getRequiresSuit() == null || mineSuit.getRequiresSuit().isEmpty()) {
                requiresNoSuitSuits.add(mineSuit);
            }

            if (getConfig().contains(path + "boost")) {
                // An unrecognised boost name is logged and replaced with UNKNOWN, while a suit
                // without a boost key keeps MineSuit's own default.
                MineSuitBoostType boostType = MineSuitBoostType.get(getConfig().getString(path + "boost"));
                if (boostType == null) {
                    boostType = MineSuitBoostType.UNKNOWN;
                    error("Fallback on dummy minesuit, invalid boost for suit " + s);
                }
                mineSuit.setBoostType(boostType);
            }

            // Two sections with the same id overwrite each other here and the later one wins, yet
            // both may already have been added to requiresNoSuitSuits.
            suits.put(id, mineSuit);
        }

        dummyItems.clear();
        // dummy-items is optional, and each child key becomes one ConfigItem.
        if (getConfig().contains("dummy-items")) {
            for (String s : getConfig().getConfigurationSection("dummy-items").getKeys(false)) {
                dummyItems.add(new ConfigItem(getConfig().getConfigurationSection("dummy-items"), s));
            }
        }
        log("Loaded " + suits.size() + " mine suits.");
    }


    public MineSuit getFromId(String mineSuitName) {
        return suits.get(mineSuitName);
    }

    /**
     * Checks each suit's main currency, then its aliases, with isSimilar, which ignores stack
     * size, so a stack of 64 still matches. Returns null when nothing matches.
     */
    public MineSuit getFromCurrency(ItemStack itemStack) {
        for (MineSuit value : suits.values()) {
            if(value.getCurrency().isSimilar(itemStack)) {
                return value;
            }
            for (ItemStack stack : value.getAliasesCurrency()) {
                if(stack.isSimilar(itemStack)) {
                    return value;
                }
            }
        }
        return null;
    }

    public int getPiecesWearing(Member memb, MineSuit suit) {
        // Returns 0 when Members.getMember gives no MineSuitMember for this member.
        MineSuitMember member = Members.getMember(memb, MineSuitMember.class);
        if (member == null) return 0;
        return member.getWearingPieces(this, suit);
    }

    public int getPiecesWearing(Member m, MineSuitBoostType boostType) {
        MineSuitMember member = Members.getMember(m, MineSuitMember.class);
        if (member == null) return 0;

        // Only the first suit in config order with this boost type is counted, even if several
        // suits share it.
        for (MineSuit mineSuit : suits.values()) {
            if (mineSuit.getBoostType() == boostType) {
                return member.getWearingPieces(this, mineSuit);
            }
        }
        return 0;
    }

    /**
     * Get whether this suit is the suit with the highest priority
     * @param suit suit
     * @return if it is highest priority
     */
    public boolean isHighestPriority(MineSuit suit) {
        // The loop finds the largest priority, starting from 0. For example, priorities 1, 3 and 2
        // give 3, so only the suit with priority 3 returns true, and suits tied at the top all
        // return true.
        int current = 0;

        for (MineSuit value : suits.values()) {
            if(value.getPriority() >= current) {
                current = value.getPriority();
            }
        }

        return suit.getPriority() == current;

    }


}
