/*
 * Kinds of boost a mine suit can carry, each named after its constant and looked up by name
 * through CoreUtils against a cached values() array.
 */
package net.syneren.common.modules.modules.minesuit;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Nameable;

public enum MineSuitBoostType implements Nameable {

    UNKNOWN, SPECIAL, MONEY, TOKENS, CHRISTMAS, RE_ROLL, LUCKY_BLOCK, TREASURE_CHESTS, SOULS, DRUGS;

    /**
     * A single values() copy reused by get() instead of allocating a new array on every lookup.
     */
    public static MineSuitBoostType[] CACHE = values();
    private final String name;

    MineSuitBoostType() {
        name = this.name();
    }

    public static MineSuitBoostType get(String name) {
        return CoreUtils.getNameable(name, CACHE);
    }

    @Override
    public String getName() {
        return name;
    }
}
