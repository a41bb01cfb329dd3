package net.syneren.common.modules.modules.mobmastery;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.gson.GsonProvider;

/**
 * Used if a plugin uses the mobmastery module.
 * You can handle all needed stuff for your mobmastery feature.
 */
public interface MobMasteryMember extends Member {

    MobMasteryMemberData getMobMasteryMemberData();

    void setMobMasteryMemberData(MobMasteryMemberData mobMasteryMemberData);

    default long getMobPoints() {
        return getMobMasteryMemberData().getMobPoints();
    }

    default void addMobPoints(long amount){
        getMobMasteryMemberData().setMobPoints(getMobPoints() + amount);
    }

    default void removeMobPoints(long amount){
        // Clamped at 0; e.g. 3 points minus 5 leaves 0.
        getMobMasteryMemberData().setMobPoints(Math.max(getMobPoints() - amount, 0));
    }

    default long getCurrentMoKills(){
        return getMobMasteryMemberData().getMobKills();
    }


    default void addCurrentMobKills(long amount){
        getMobMasteryMemberData().setMobKills(getMobMasteryMemberData().getMobKills() + amount);
    }

    default void setMobPoints(long amount) {
        getMobMasteryMemberData().setMobPoints(amount);
    }

    default boolean hasMobMasteryUpgrade(MobMasteryUpgradeType type){
        return getMobMasteryMemberData().getUpgrades().containsKey(type);
    }

    /**
     * Returns 0 for types not in the map, which the shop treats as unpurchased.
     */
    default int getMobMasteryUpgradeLevel(MobMasteryUpgradeType type){
        if(!hasMobMasteryUpgrade(type)){
            return 0;
        }

        return getMobMasteryMemberData().getUpgrades().get(type);
    }

    /**
     * Serializes your {@link MobMasteryMemberData}.
     *
     * @return JSON string of your serialized {@link MobMasteryMemberData}
     */
    default String serializeMobMasteryMemberData(){
        return GsonProvider.toString(getMobMasteryMemberData().serialize());
    }

    /**
     * Deserializes your JSON string into your {@link MobMasteryMemberData}
     *
     * @param json JSON string of your {@link MobMasteryMemberData}
     * @return deserialize {@link MobMasteryMemberData}
     */
    default MobMasteryMemberData deserializeMobMasteryMemberData(String json) {
        // Missing, empty or literal "null" JSON yields fresh data rather than an error.
        if(json == null || json.isEmpty() || json.equals("null")){
            return new MobMasteryMemberData();
        }
        // Any parse failure also falls back to empty data, so a corrupt record resets the member's
        // progress.
        try {
            return MobMasteryMemberData.deserialize(GsonProvider.readElement(json));
        } catch (Exception e){
            return new MobMasteryMemberData();
        }
    }

}
