/*
 * Describes a member who owns boosters as a map from booster to how many they hold, with a chosen
 * sort order. The default methods read and change that map through getBoosters, so implementations
 * only supply storage; they also turn the map into JSON and back using the manager's shared Gson
 * and map type. Counting, grouping and listing methods filter by booster type, and getMultiplier
 * and the message methods hand the member to the boosters manager.
 */
package net.syneren.common.modules.modules.boosters;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;

/**
 * A member that owns boosters (booster to amount) and is affected by active ones.
 */
public interface BoosterMember extends Member {

    /**
     * Each key maps to how many of that booster the member holds; the default methods change this
     * map in place, so it must be mutable.
     */
    Map<Booster, Integer> getBoosters();

    void setBoosters(Map<Booster, Integer> boosters);

    BoosterSortType getBoosterSorting();

    void setBoosterSorting(BoosterSortType boosterSorting);

    /**
     * Reads the stored JSON into the owned boosters; blank or invalid text gives none.
     */
    default Map<Booster, Integer> deserializeBoosters(String s) {
        try {
            // A null string or the JSON literal null makes Gson return null, which falls through
            // to a new empty mutable map.
            Map<Booster, Integer> boosters = BoostersManager.GSON.fromJson(s, BoostersManager.OWNED_BOOSTERS_MAP_TYPE);
            if (boosters != null) return boosters;
        } catch (Exception ignored) {
        }
        return new HashMap<>();
    }

    /**
     * Writes the owned boosters as JSON for storage.
     */
    default String serializeBoosters() {
        return BoostersManager.GSON.toJson(getBoosters(), BoostersManager.OWNED_BOOSTERS_MAP_TYPE);
    }

    default void addBooster(Booster booster, int amount) {
        // Adds to the held count: holding 2 and adding 3 gives 5; a booster not yet held starts at
        // the amount.
        getBoosters().merge(booster, amount, Integer::sum);
    }

    default void removeBooster(Booster booster) {
        // Takes away one: a count of 3 becomes 2, a count of 1 removes the entry, and an unheld
        // booster leaves the map unchanged.
        getBoosters().computeIfPresent(booster, (b, amount) -> amount > 1 ? amount - 1 : null);
    }

    default int getTotalBoosters() {
        int total = 0;
        // Sums the counts of all entries, expired ones included.
        for (int amount : getBoosters().values()) {
            total += amount;
        }
        return total;
    }

    default int getTotalBoosters(BoosterType type) {
        int total = 0;
        for (Map.Entry<Booster, Integer> entry : getBoosters().entrySet()) {
            if (entry.getKey().getBoosterType() == type) total += entry.getValue();
        }
        return total;
    }

    default Map<ActiveType, Integer> getBoostersAmount(BoosterType type) {
        Map<ActiveType, Integer> amounts = new EnumMap<>(ActiveType.class);
        for (Map.Entry<Booster, Integer> entry : getBoosters().entrySet()) {
            // Counts are summed per active type, so two entries of the type with the same active
            // type and counts 2 and 1 give 3; active types with none have no key rather than 0.
            if (entry.getKey().getBoosterType() == type) amounts.merge(entry.getKey().getActiveType(), entry.getValue(), Integer::sum);
        }
        return amounts;
    }

    /**
     * One entry per owned booster of the type, in the member's chosen order.
     */
    default List<Booster> getOwnedBoosterFromType(BoosterType type) {
        List<Booster> boosters = new ArrayList<>();
        for (Map.Entry<Booster, Integer> entry : getBoosters().entrySet()) {
            // Expired boosters are skipped, and each remaining booster is added once per held
            // count, so a count of 3 gives three list entries.
            if (entry.getKey().getBoosterType() != type || entry.getKey().isExpired()) continue;
            for (int i = 0; i < entry.getValue(); i++) {
                boosters.add(entry.getKey());
            }
        }
        // Sorts the new list in place; the default sort keeps the map's iteration order.
        getBoosterSorting().sort(boosters);
        return boosters;
    }

    /**
     * The summed multiplier of the active boosters that apply to this member; 0 when none do.
     */
    default double getMultiplier(BoosterType type) {
        if (!BoostersManager.ENABLED) return 0;
        return Core.getBoostersManager().getMultiplier(this, type);
    }

    default void sendHoverMessage(String message, BoosterType type) {
        Core.getBoostersManager().sendBoostedHoverMessage(this, message, type);
    }

    default void sendFullBoosterMessage() {
        Core.getBoostersManager().sendBoostersFull(this);
    }
}
