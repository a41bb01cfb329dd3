package net.syneren.common.modules.modules.skills.entity;

import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonProvider;

/**
 * Holder of skill levels, experience and ability timers, stored as JSON in the member's "skills"
 * column.
 */
public interface SkillEntity {

    SkillEntityData getSkillEntityData();

    void setSkillEntityData(SkillEntityData skillEntityData);

    default SkillData getSkillData(Skill skill) {
        return getSkillEntityData().getSkillData(skill);
    }

    default void addSkillExp(Skill skill, long exp) {
        // getSkillEntityData must not return null, or every default here fails.
        getSkillData(skill).addExp(exp);
    }

    /**
     * The free-form data a skill keeps for this holder; created on first use.
     */
    default JsonObject getSkillExtra(Skill skill) {
        SkillData data = getSkillData(skill);
        if (data.getExtra() == null) {
            // The new object is stored before it is returned, so later calls get the same instance
            // and edits to it are kept.
            data.setExtra(new JsonObject());
        }
        return data.getExtra();
    }

    default String serializeSkillEntityData() {
        return GsonProvider.toString(getSkillEntityData().serialize());
    }

    /**
     * Empty, null or the literal "null" yields fresh, empty data.
     */
    default SkillEntityData deserializeSkillEntityData(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return new SkillEntityData();
        }
        // Any other text must be a JSON form that SkillEntityData.deserialize reads.
        return SkillEntityData.deserialize(GsonProvider.readElement(s));
    }
}
