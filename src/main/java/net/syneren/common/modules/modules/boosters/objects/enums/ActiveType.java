/*
 * Enumerates the four scopes a booster can be active in, each carrying a numeric id and a display
 * name. Lookups by name or id delegate to CoreUtils, searching the CACHE array built from
 * values().
 */
package net.syneren.common.modules.modules.boosters.objects.enums;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;

public enum ActiveType implements Identifiable, Nameable {

    PERSONAL(1, "Personal"),
    SERVER(2, "Server"),
    GLOBAL(3, "Global"),
    TEAM(4, "Team");

    /**
     * Holds all four constants but orders TEAM before GLOBAL. getAvailableActiveTypes instead
     * returns a new three-element array each call, with GLOBAL left out.
     */
    public static final ActiveType[] AVAILABLE = new ActiveType[]{
            PERSONAL, SERVER, TEAM, GLOBAL
    };
    /**
     * Public and non-final, so reassigning it changes what both lookup methods search.
     */
    public static ActiveType[] CACHE = values();

    public static ActiveType[] getAvailableActiveTypes() {
        return new ActiveType[]{
                PERSONAL,
                SERVER,
                TEAM
        };
    }


    public static ActiveType getTypeByName(String name) {
        return CoreUtils.getNameable(name, CACHE);
    }

    public static ActiveType getTypeById(Integer id) {

        return CoreUtils.getIdentifiable(id, CACHE);
    }


    private final int id;
    private final String name;

    ActiveType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
