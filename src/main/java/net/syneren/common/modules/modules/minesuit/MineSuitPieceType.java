/*
 * Lists the four armour slots a mine suit piece can fill, each with a fixed numeric id used for
 * lookups.
 */
package net.syneren.common.modules.modules.minesuit;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;

public enum MineSuitPieceType implements Identifiable {
    HELMET(0),
    CHESTPLATE(1),
    LEGGINGS(2),
    BOOTS(3);

    /**
     * Keeps one values() array so that getById does not build a new copy on every lookup.
     */
    public static MineSuitPieceType[] CACHE = values();

    private final int id;

    MineSuitPieceType(int id) {
        this.id = id;
    }

    public static MineSuitPieceType getById(Integer id) {
        return CoreUtils.getIdentifiable(id, CACHE);
    }

    @Override
    public int getId() {
        return id;
    }
}
