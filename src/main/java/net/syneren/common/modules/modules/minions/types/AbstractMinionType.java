/*
 * Base for minion kinds: each subclass supplies an id, name, description, level table and fragment
 * names, and this class turns them into a cached per-level lookup, a placeable head item and, in
 * reverse, a Minion rebuilt from such an item. getMinionItem writes the minion_type, minion_level
 * and optional minion_resources_generated NBT keys that onPlace reads back, so both must use the
 * same keys. onPlace resolves the type through MinionsModule.getMinionsType, so each getId must
 * match the id the module knows the type by. Armor colours are "r, g, b" strings in the form
 * parseColor accepts.
 */
package net.syneren.common.modules.modules.minions.types;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionData;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Color;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractMinionType implements Identifiable, Nameable {
    /**
     * Level info per level number, filled lazily by getLevelInfo; the getter hands out this live
     * map and the setter swaps it, after which lookups use the new map.
     */
    private Map<Integer, MinionLevelInfo> cachedLevelInfo = new HashMap<>();

    @Override
    public abstract int getId();

    @Override
    public abstract String getName();

    public abstract String[] getDescription();

    public abstract void handleAction(Minion minion, boolean deserialize);

    public abstract int getMaxLevel();

    /**
     * getLevelInfo calls this only on a cache miss and stores whatever it returns.
     */
    public abstract MinionLevelInfo getLevelInfo0(int level);

    public abstract String getEnchanted();

    public abstract String getEnchantedBlock();

    /**
     * The defaults run from a lighter grey on the chestplate to a darker grey on the boots;
     * subclasses may return another "r, g, b" string.
     */
    public String getChestplateColor() {
        return "190, 190, 190";
    }

    public String getLeggingsColor() {
        return "175, 175, 175";
    }

    public String getBootsColor() {
        return "160, 160, 160";
    }

    /**
     * Spaces are stripped before splitting on commas, so "190, 190, 190" gives three parts and
     * Color.fromRGB(190, 190, 190); any part count other than three falls back to white, while a
     * non-numeric part makes Integer.parseInt throw NumberFormatException instead.
     */
    public Color parseColor(String string) {
        String[] s = string.replace(" ", "").split(",");
        if (s.length != 3) return Color.WHITE;
        return Color.fromRGB(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
    }

    @Nullable
    public MinionLevelInfo getLevelInfo(int level) {
        // Levels above getMaxLevel return null before the cache is touched, so nothing is stored
        // for them; levels below 1 pass this check and depend on getLevelInfo0.
        if (level > getMaxLevel()) return null;
        MinionLevelInfo info = cachedLevelInfo.get(level);
        // A null result is still put in the map, but get then yields null again, so such a level
        // is rebuilt on every call.
        if (info == null) {
            info = getLevelInfo0(level);
            cachedLevelInfo.put(level, info);
        }
        return info;
    }

    /**
     * Returns null if the item has no NBT, lacks minion_type or minion_level, or names a type the
     * module does not return. The level is taken from the item as is, and each placement gets a
     * fresh random UUID.
     */
    public static Minion onPlace(ItemStack hand, LazyLocation lazyLocation, MinionsModule module) {
        Minion minion = new Minion();

        SafeNBT safeNBT = SafeNBT.get(hand);
        if (safeNBT == null) return null;

        Integer minionType = safeNBT.getInt("minion_type");
        Integer minionLevel = safeNBT.getInt("minion_level");
        if (minionType == null || minionLevel == null) return null;

        AbstractMinionType type = module.getMinionsType(minionType);
        if (type == null) return null;

        MinionData data = new MinionData();
        // getMinionItem writes this key only for a positive count, so a fresh item leaves the
        // count at MinionData's default.
        if (safeNBT.hasKey("minion_resources_generated")) {
            long resourcesGenerated = safeNBT.getLong("minion_resources_generated");
            data.setResourcesGenerated(resourcesGenerated);
        }

        minion.setUuid(UUID.randomUUID());
        minion.setLevel(minionLevel);
        minion.setType(type);
        minion.setData(data);
        minion.setLocation(lazyLocation);
        minion.setModule(module);

        return minion;
    }

    public ItemStack getMinionItem(int level) {
        // Zero resources, so no resources key is written on the item.
        return getMinionItem(level, 0);
    }

    public ItemStack getMinionItem(int level, long resourcesCreated) {
        MinionLevelInfo levelInfo = getLevelInfo(level);
        // Null for levels above getMaxLevel or without level info, so callers get a null item for
        // them.
        if (levelInfo == null) return null;
        ItemBuilder minion = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHead(), (short) 3);
        minion.setSkullOwnerNMS(getSkullNMS());
        // For a Coal minion at level 4 this reads "&6&lCoal", then the module's minion name, then
        // Roman.numeralOf(4).
        minion.setName("&6&l" + getName() + " " + Core.getModuleManager().get(MinionsModule.class).getMinionName() + " " + Roman.numeralOf(level));
        for (String s : getDescription()) {
            minion.addLoreLine("&f" + s);
        }

        // Values come from the level info, so a Coal level 1 item shows max storage 64.
        minion.addLoreLines("",
                "&6▏ &6&lMinion Info",
                "&6▏ &7Time between actions: &a" + levelInfo.getCooldown(),
                "&6▏ &7Max storage: &e" + levelInfo.getMaxStorage(),
                "&6▏ &7Resources generated: &b" + Util.format(resourcesCreated)
        );

        ItemStack item = minion.toItemStack();
        // Tags are added after the item is built; if SafeNBT.get gives null the untagged item is
        // returned, and onPlace would return null for it.
        SafeNBT safeNBT = SafeNBT.get(item);
        if (safeNBT != null) {
            safeNBT.setInt("minion_type", getId());
            safeNBT.setInt("minion_level", level);
            if (resourcesCreated > 0) safeNBT.setLong("minion_resources_generated", resourcesCreated);
            // The stack returned by apply replaces item, so the returned stack is the one carrying
            // the tags.
            item = safeNBT.apply(item);
        }
        return item;
    }

    /**
     * Default head texture for setSkullOwnerNMS in getMinionItem; every subclass shown overrides
     * it.
     */
    public String getSkullNMS() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2E4YjcxNGQzMmQ3ZjZjZjhiMzdlMjIxYjc1OGI5YzU5OWZmNzY2NjdjN2NkNDViYmM0OWM1ZWYxOTg1ODY0NiJ9fX0";
    }

    public Map<Integer, MinionLevelInfo> getCachedLevelInfo() {
        return cachedLevelInfo;
    }

    public void setCachedLevelInfo(Map<Integer, MinionLevelInfo> cachedLevelInfo) {
        this.cachedLevelInfo = cachedLevelInfo;
    }
}
