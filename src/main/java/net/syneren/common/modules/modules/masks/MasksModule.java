/*
 * Loads mask definitions from the module config and tags items with them through NBT. loadConfig
 * rebuilds the shared masks and maskTypes lists in a fixed order: mask types first, then boss
 * masks, then ordinary masks, which can refer to the types already loaded. An item carries its
 * masks either as a single maskId string or, when settings.support-multiple is on, as a
 * comma-separated maskList. applyMaskToItem and removeMaskFromItem write one form or the other,
 * while getMasksFromItem reads both. Every lookup matches ids against the masks list, so it finds
 * nothing until loadConfig or registerMask has filled it.
 */
package net.syneren.common.modules.modules.masks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.bosses.BossMask;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.masks.command.MaskAdminCommand;
import net.syneren.common.modules.modules.masks.command.RemoveMaskCommand;
import net.syneren.common.modules.modules.masks.config.MaskModuleConfig;
import net.syneren.common.modules.modules.masks.listener.MaskDamageListener;
import net.syneren.common.modules.modules.masks.listener.MaskListener;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.modules.modules.masks.model.MaskType;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LorePriorityHandler;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class MasksModule extends CommonModule {

    /**
     * Every loaded or registered mask, boss masks included; fromId searches it in order, so of two
     * ids differing only in case the earlier one wins.
     */
    private final List<Mask> masks = new ArrayList<>();
    private final List<MaskType> maskTypes = new ArrayList<>();

    /**
     * Chooses which NBT key the apply and remove methods use; it is false until loadConfig reads
     * settings.support-multiple, which also defaults to false.
     */
    private boolean supportMultiple;

    private final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

    @Override
    public ModuleConfig setupConfig() {
        return new MaskModuleConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerListener(
                new MaskListener(this),
                new MaskDamageListener()
        );

        registerCommand(new MaskAdminCommand(this));
        registerCommand(new RemoveMaskCommand(this));
    }

    /**
     * Counts the masks in the list whose type key equals that of myMask, compared
     * case-sensitively; myMask counts itself if it is in the list. It returns 0 when myMask has no
     * type, and masks without a type never count. For example, three masks of type "a" checked
     * against a myMask of type "a" give 3.
     */
    public int countMyMaskTypes(final List<Mask> masks, final Mask myMask) {
        int total = 0;
        if (myMask.getMaskType() == null) return total;
        for (Mask mask : masks) {
            if (mask.getMaskType() != null && mask.getMaskType().getKey().equals(myMask.getMaskType().getKey())) {
                total++;
            }
        }
        return total;
    }

    /**
     * Collects masks from both NBT keys, the maskId entry first and then the maskList entries in
     * stored order. Null, air and zero-amount stacks give an empty list, and unknown ids are
     * skipped.
     */
    public List<Mask> getMasksFromItem(ItemStack stack) {
        List<Mask> masks = new ArrayList<>();
        if (stack == null) return masks;
        if (stack.getType() == Material.AIR) return masks;
        if (stack.getAmount() == 0) return masks;

        SafeNBT safeNBT = SafeNBT.get(stack);
        if (safeNBT.hasKey("maskId")) {
            Mask mask = fromId(safeNBT.getString("maskId"));
            if (mask != null) masks.add(mask);
        }

        if (safeNBT.hasKey("maskList")) {
            // A stored list "a,b," splits into "a" and "b", since String.split drops the trailing
            // empty entry that applyMaskToItem leaves.
            for (String maskList : safeNBT.getString("maskList").split(",")) {
                Mask mask = fromId(maskList);
                if (mask != null) masks.add(mask);
            }
        }

        return masks;
    }

    /**
     * Linear, case-insensitive id match that returns null when no mask matches.
     */
    public Mask fromId(final String id) {
        for (Mask mask : masks) {
            if (mask.getId().equalsIgnoreCase(id)) return mask;
        }
        return null;
    }

    /**
     * Reads only the maskId key, so an item tagged only through maskList gives null here;
     * getMasksFromItem covers both keys.
     */
    public Mask fromItem(final ItemStack itemStack) {
        if (itemStack == null) return null;
        if (itemStack.getType() == Material.AIR) return null;

        SafeNBT safeNBT = SafeNBT.get(itemStack);
        if (!safeNBT.hasKey("maskId")) return null;

        return fromId(safeNBT.getString("maskId"));
    }

    @Override
    public void loadConfig() {
        // Both lists are cleared so that a reload replaces the definitions instead of adding
        // duplicates.
        this.masks.clear();
        this.maskTypes.clear();

        if (getConfig().contains("mask-types")) {
            for (String key : getConfig().getConfigurationSection("mask-types").getKeys(false)) {
                final String path = "mask-types." + key + ".";
                this.maskTypes.add(new MaskType(
                        key,
                        getConfig().getString(path + "name"),
                        getConfig().getInt(path + "max-per-helmet")
                ));
            }
        }

        if (getConfig().contains("boss-masks")) {
            for (String key : getConfig().getConfigurationSection("boss-masks").getKeys(false)) {
                final String path = "boss-masks." + key + ".";
                final String name = getConfig().getString(path + "name");
                final String color = getConfig().getString(path + "color");

                final ItemBuilder itemBuilder = ItemBuilder.of(new ConfigItem(
                        getConfig().getConfigurationSection("boss-masks." + key), "item"));

                // A single boss-type takes precedence, and boss-types is read only when boss-type
                // is absent; a boss mask with neither key is not added.
                if (getConfig().contains(path + "boss-type")) {
                    final String type = getConfig().getString(path + "boss-type");
                    // The name is upper-cased with the root locale before valueOf, so config
                    // values match the enum constants case-insensitively; an unknown name logs an
                    // error and the mask is skipped.
                    try {
                        this.masks.add(new BossMask(
                                key,
                                name,
                                color,
                                itemBuilder.toItemStack(),
                                BossType.valueOf(type.toUpperCase(Locale.ROOT))
                        ));
                    } catch (IllegalArgumentException ex) {
                        error("Invalid boss mask type: " + type);
                    }
                } else if (getConfig().contains(path + "boss-types")) {
                    final List<BossType> bossTypes = new ArrayList<>();
                    for (String s : getConfig().getStringList(path + "boss-types")) {
                        try {
                            BossType bossType = BossType.valueOf(s.toUpperCase(Locale.ROOT));
                            bossTypes.add(bossType);
                        } catch (IllegalArgumentException ex) {
                            error("Invalid boss mask type: " + s);
                        }
                    }

                    // When every listed name was invalid there is no type to build the mask from,
                    // so it is skipped.
                    if (bossTypes.isEmpty()) {
                        error("Not adding boss mask " + key + ". No boss types defined.");
                        continue;
                    }

                    // The first valid type becomes the mask's primary type and the rest go into
                    // getAllBossTypes: for a list A, B, C the primary is A and B, C are added.
                    // remove drops only the first occurrence, so a list A, A also leaves A in the
                    // extra list.
                    final BossType bossType = bossTypes.get(0);
                    final BossMask bossMask = new BossMask(
                            key,
                            name,
                            color,
                            itemBuilder.toItemStack(),
                            bossType
                    );
                    bossTypes.remove(bossType);

                    if (!bossTypes.isEmpty()) {
                        bossMask.getAllBossTypes().addAll(bossTypes);
                    }

                    this.masks.add(bossMask);
                }
            }
        }

        this.supportMultiple = getConfig().getBoolean("settings.support-multiple", false);

        // Unlike the sections above, "masks" is not checked with contains first. A mask without a
        // "boosts" section loads with no boosts.
        for (String key : getConfig().getConfigurationSection("masks").getKeys(false)) {
            final String path = "masks." + key + ".";
            final String name = getConfig().getString(path + "name");
            final String color = getConfig().getString(path + "color");
            final ItemBuilder itemBuilder = ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection("masks."
                    + key), "item"));
            final Mask mask = new Mask(
                    key,
                    name,
                    color,
                    itemBuilder.toItemStack()
            );

            // The type key is compared case-insensitively against the mask types loaded above; if
            // several match, the last one is kept, and an unknown key leaves the mask without a
            // type.
            if (getConfig().contains(path + "type")) {
                for (MaskType maskType : getMaskTypes()) {
                    if (maskType.getKey().equalsIgnoreCase(getConfig().getString(path + "type"))) {
                        mask.setMaskType(maskType);
                    }
                }
            }

            final ConfigurationSection boosts = getConfig().getConfigurationSection(path + "boosts");
            for (String boostId : boosts == null ? Collections.<String>emptySet() : boosts.getKeys(false)) {
                try {
                    // Unlike boss types, the boost type name is not upper-cased, so it must match
                    // the enum constant exactly; a bad name logs a message and skips only that
                    // boost.
                    final BonusBoostType boostType = BonusBoostType.valueOf(getConfig().getString(path + "boosts." +
                            boostId + ".type"));
                    final BonusBoost maskBoost = new BonusBoost(boostType);

                    // Chance and value are set only when present, so an absent one keeps whatever
                    // BonusBoost starts with.
                    if (getConfig().contains(path + "boosts." + boostId + ".chance")) {
                        maskBoost.setChance(getConfig().getDouble(path + "boosts." + boostId + ".chance"));
                    }

                    if (getConfig().contains(path + "boosts." + boostId + ".value")) {
                        maskBoost.setValue(getConfig().getDouble(path + "boosts." + boostId + ".value"));
                    }

                    mask.getBoosts().add(maskBoost);
                } catch (IllegalArgumentException e) {
                    Logger.red("Invalid mask boost type found in config.");
                }
            }

            this.masks.add(mask);

            // Ordinary masks are added to LorePriorityHandler here, and onDisable removes every
            // mask in the list from it.
            LorePriorityHandler.add(mask);

        }

        log("Loaded " + this.masks.size() + " masks");
    }

    /**
     * Adds a mask defined in code; like the others, it is cleared on the next loadConfig.
     */
    public void registerMask(final Mask mask) {
        this.masks.add(mask);
        LorePriorityHandler.add(mask);
    }

    @Override
    public void onDisable() {
        for (Mask mask : masks) {
            LorePriorityHandler.remove(mask);
        }
    }

    /**
     * In single mode the maskId is overwritten, so an item holds at most one mask. In multiple
     * mode the id is appended with a trailing comma, giving "a," and then "a,b,"; nothing here
     * checks for duplicates or per-type limits. The changed tags come back through safeNBT.apply,
     * and callers use the returned stack.
     */
    public ItemStack applyMaskToItem(final Mask mask, ItemStack toBeEnchanted) {
        SafeNBT safeNBT = SafeNBT.get(toBeEnchanted);

        if (!this.supportMultiple) {
            safeNBT.setString("maskId", mask.getId());
        } else {
            String current = safeNBT.hasKey("maskList") ? safeNBT.getString("maskList") : "";
            current += mask.getId() + ",";
            safeNBT.setString("maskList", current);
        }

        return safeNBT.apply(toBeEnchanted);
    }

    /**
     * Removes every mask of the current mode at once, either the maskId key or the whole maskList;
     * tags written under the other mode stay on the item.
     */
    public ItemStack removeMaskFromItem(ItemStack toBeEnchanted) {
        SafeNBT safeNBT = SafeNBT.get(toBeEnchanted);

        if (!this.supportMultiple) safeNBT.remove("maskId");
        else {
            safeNBT.remove("maskList");
        }

        return safeNBT.apply(toBeEnchanted);
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<MaskType> getMaskTypes() {
        return maskTypes;
    }

    public boolean isSupportMultiple() {
        return supportMultiple;
    }

    public PlaceholderBuilder getPlaceholderBuilder() {
        return placeholderBuilder;
    }
}
