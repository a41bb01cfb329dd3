// Stand-in for mcMMO's skills.
package com.gmail.nossr50.datatypes.skills;

import java.util.Locale;

public enum PrimarySkillType {
    ACROBATICS,
    ALCHEMY,
    ARCHERY,
    AXES,
    EXCAVATION,
    FISHING,
    HERBALISM,
    MINING,
    REPAIR,
    SALVAGE,
    SMELTING,
    SWORDS,
    TAMING,
    UNARMED,
    WOODCUTTING;

    public String getName() {
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ENGLISH);
    }

    public static PrimarySkillType getSkill(String name) {
        // An unknown name throws IllegalArgumentException here, unlike mcMMO, which returns null.
        return valueOf(name.toUpperCase(Locale.ENGLISH));
    }
}
