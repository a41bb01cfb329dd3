/*
 * Lets any object holding a LevelData act as a leveled entity. Implementors supply only the data
 * accessor pair and msg, and the default methods derive the current and next level, the open
 * requirements and the unlocked tiers from that data. Most accessors first create an empty
 * LevelData through setLevelData when none exists, so the stored data is set up on first use.
 * Progress is routed through each requirement's RequirementType.onProgress, which receives this
 * entity.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.PlayerLevelRequirementProgress;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.utils.gson.GsonProvider;

public interface LevelEntity {

    /**
     * Maps level numbers to Level. Implementors may override this to use a table other than the
     * module's shared one.
     */
    default Map<Integer, Level> getAvailableLevels() {
        return PlayerLevelModule.LEVELS;
    }

    default boolean isActiveLevel() {
        return true;
    }

    LevelData getLevelData();
    void setLevelData(LevelData data);

    default boolean announceTaskCompletion() {
        return false;
    }

    default boolean announceTaskCompletion(Member member) {
        return false;
    }

    /**
     * A stored null level reads key 0; a stored number missing from the map gives null.
     */
    default Level getCurrentLevel() {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        return getLevelData().getLevel() == null ? getAvailableLevels().get(0) : getAvailableLevels().get(getLevelData().getLevel());
    }

    default void setCurrentLevel(Level level) {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        getLevelData().setLevel(level.getLevel());
    }

    default boolean hasReachedLevel(Level level) {
        return getCurrentLevel().getLevel() >= level.getLevel();
    }

    /**
     * Looks up the stored level plus one; for example, stored 4 gives key 5, and no stored level
     * gives key 1. Null means the map has no higher level.
     */
    default @Nullable Level getNextLevel() {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        int current = getLevelData().getLevel() == null ? 0 : getLevelData().getLevel();
        return getAvailableLevels().get(current + 1);
    }

    default Map<String, PlayerLevelRequirementProgress> getRequirementProgress() {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        return getLevelData().getRequirementProgress();
    }

    default PlayerLevelRequirementProgress getRequirementProgress(String identifier) {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        return getLevelData().getRequirementProgress().get(identifier);
    }

    default void addLevelProgress(String identifier, String key, Object value) {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        getLevelData().addProgress(identifier, key, value);
    }

    /**
     * True only when the next level has at least one requirement of this type, so it is false once
     * no next level exists.
     */
    default boolean hasActiveRequirement(RequirementType type) {
        return getAvailableRequirements().containsKey(type);
    }

    /**
     * Groups the next level's requirements by type, so progress counts toward the level being
     * worked on rather than the current one.
     */
    default Map<RequirementType, List<LevelRequirement>> getAvailableRequirements() {
        if(getNextLevel() == null) {
            return Maps.newHashMap();
        }
        Map<RequirementType, List<LevelRequirement>> requirementMap = Maps.newHashMap();
        for(LevelRequirement requirement : getNextLevel().getRequirements()) {
            requirementMap.putIfAbsent(requirement.getRequirementType(), Lists.newArrayList());
            requirementMap.get(requirement.getRequirementType()).add(requirement);
        }
        return requirementMap;
    }

    /**
     * Without data this returns a new, unstored empty list, so adding to it has no effect;
     * unlockTier creates the data first.
     */
    default List<LevelRewardTier> getUnlockedTiers() {
        if(getLevelData() == null) {
            return new ArrayList<>();
        }
        return getLevelData().getUnlockedTiers();
    }

    /**
     * Matches by identifiable name, so placeholder tiers from deserialization count as the real
     * tier.
     */
    default boolean hasTierUnlocked(LevelRewardTier tier) {
        return getUnlockedTiers().contains(tier);
    }

    /**
     * Counts one unit of progress.
     */
    default void addRequirementProgress(LevelRequirement req, Member member) {
        addRequirementProgress(req, member, 1L);
    }

    default void addRequirementProgress(LevelRequirement req, Member member, long value) {
        req.getRequirementType().onProgress(this, req, member, value);
    }

    /**
     * Applies progress to every open requirement of the type. The type must be present (see
     * hasActiveRequirement), since the looked-up list is iterated without a null check.
     */
    default void addRequirementProgress(RequirementType type, Member member) {
        for(LevelRequirement req : getAvailableRequirements().get(type)) {
            type.onProgress(this, req, member, 1L);
        }
    }

    default void addRequirementProgress(RequirementType type, Member member, long value) {
        for(LevelRequirement req : getAvailableRequirements().get(type)) {
            type.onProgress(this, req, member, value);
        }
    }

    /**
     * Turns the data into a JSON string; getLevelData must be non-null here.
     */
    default String serializeLevelData() {
        return GsonProvider.toString(getLevelData().serialize());
    }

    /**
     * Parses a string; blank, null, "null" or unparsable input all give a fresh LevelData, with
     * parse errors reported.
     */
    default LevelData deserializeLevelData(String s) {
        if (s != null && !s.isEmpty() && !s.equals("null")) {
            try {
                return LevelData.deserialize(GsonProvider.readElement(s));
            }catch (Throwable t) {
                t.printStackTrace();
                Core.quickSentryCapture(t);
            }
        }
        return new LevelData();
    }

    void msg(String... messages);

    /**
     * Appends without a duplicate check, to the same list that serialize writes out.
     */
    default void unlockTier(LevelRewardTier tier) {
        if(getLevelData() == null) {
            setLevelData(new LevelData());
        }
        getLevelData().getUnlockedTiers().add(tier);
    }

}
