/*
 * Holds a member's head counts per MobType in a map supplied by the implementing class. The
 * default methods read and change counts through that map. Two helpers turn the map into the
 * stored text form "id;count,id;count" and back.
 */
package net.syneren.common.modules.modules.mobheadstorage;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.mob.MobType;

public interface MobHeadsStorageMember extends Member {

    Map<MobType, Integer> getMobHeads();
    void setMobHeads(Map<MobType, Integer> mobHeads);

    /**
     * Only collectible types are summed, so map entries for any other type are left out of the
     * total.
     */
    default int getTotalHeads() {
        int heads = 0;
        for(MobType type : MobType.getAllCollectibleMobHeads()) {
            heads += getHeads(type);
        }
        return heads;
    }

    default int getHeads(MobType type) {
        return getMobHeads().getOrDefault(type, 0);
    }

    /**
     * A missing entry counts as 0, so adding 3 gives 3, and adding 3 to 7 gives 10.
     */
    default void addHead(MobType type, int amount) {
        Integer currentHeads = getMobHeads().get(type);
        if(currentHeads == null) {
            setHead(type, amount);
        } else setHead(type, amount + currentHeads);
    }

    /**
     * The result is floored at zero, so removing 5 from 3 leaves 0.
     */
    default void removeHeads(MobType type, int amount) {
        int newAmount = getHeads(type) - amount;
        if(newAmount < 0) newAmount = 0;
        setHead(type, newAmount);
    }

    default void setHead(MobType type, int amount) {
        getMobHeads().put(type, amount);
    }

    default Map<MobType, Integer> deserializeMobHeads(String mobheads) {
        Map<MobType, Integer> map = new HashMap<>();
        // Null, an empty string and the literal text "null" all return an empty map.
        if(mobheads == null || mobheads.isEmpty() || mobheads.equals("null")) return map;

        String[] headsSplit = mobheads.split(",");
        for(String s : headsSplit) {
            String[] split = s.split(";");
            // "3;10,5;2" yields id 3 with 10 and id 5 with 2. An entry with no ';' or a
            // non-numeric part throws an exception.
            MobType mobType = MobType.getById(Integer.valueOf(split[0]));
            Integer amount = Integer.valueOf(split[1]);
            map.put(mobType, amount);
        }
        return map;
    }

    /**
     * Inverse of deserializeMobHeads; null counts are written as 0. An empty map returns null rather
     * than an empty string.
     */
    default String serializeMobHeads(Map<MobType, Integer> map) {
        StringBuilder mobheadsString = new StringBuilder();
        for (Map.Entry<MobType, Integer> entry : map.entrySet()) {
            if(entry.getValue() == null) {
                mobheadsString.append(entry.getKey().getId()).append(";0").append(",");
                continue;
            }
            mobheadsString.append(entry.getKey().getId()).append(";").append(entry.getValue()).append(",");
        }
        // Every entry ends with a comma, so the last one is cut off here.
        if (mobheadsString.length() > 0 && mobheadsString.toString().endsWith(",")) {
            mobheadsString = new StringBuilder(mobheadsString.substring(0, mobheadsString.length() - 1));
        }
        if(mobheadsString.length() == 0) return null;
        return mobheadsString.toString();
    }

}
