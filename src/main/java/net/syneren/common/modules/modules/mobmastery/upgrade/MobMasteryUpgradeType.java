/*
 * Maps each upgrade type to the single upgrade instance created when the enum initialises, so
 * every lookup shares that object. CACHE keeps one copy of values(), because each values() call
 * returns a new array.
 */
package net.syneren.common.modules.modules.mobmastery.upgrade;

import lombok.Getter;
import net.syneren.common.modules.modules.mobmastery.upgrade.type.MobMaffiaUpgrade;
import net.syneren.common.modules.modules.mobmastery.upgrade.type.MobStrifeUpgrade;
import net.syneren.common.modules.modules.mobmastery.upgrade.type.MultiMobKillerUpgrade;

@Getter
public enum MobMasteryUpgradeType {

    MOB_MAFFIA(new MobMaffiaUpgrade()),
    MULTI_KILLER(new MultiMobKillerUpgrade()),
    MOB_STRIFE(new MobStrifeUpgrade());

    private final MobMasteryUpgrade upgrade;

    public static final MobMasteryUpgradeType[] CACHE = MobMasteryUpgradeType.values();

    MobMasteryUpgradeType(MobMasteryUpgrade upgrade) {
        this.upgrade = upgrade;
    }

}
