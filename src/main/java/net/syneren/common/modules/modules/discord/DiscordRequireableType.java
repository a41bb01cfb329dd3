/*
 * Lists the Discord conditions a requirement can name, each with a numeric id and a display name
 * used for lookup and display.
 */
package net.syneren.common.modules.modules.discord;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;

public enum DiscordRequireableType implements Identifiable, Nameable {

    SYNCED(1, "Linked Discord Account"),
    DONATOR(2, "Discord Donator Role"),
    BOOSTING(3, "Discord Nitro Booster")
    ;

    /**
     * values() returns a new array on each call, so it is cached once for the id and name lookups.
     */
    public static final DiscordRequireableType[] CACHE = values();

    /**
     * Both lookups delegate to CoreUtils over CACHE; the constants use ids 1 to 3.
     */
    public static DiscordRequireableType getType(int id) {
        return CoreUtils.getIdentifiable(id, CACHE);
    }
    public static DiscordRequireableType getType(String name) {
        return CoreUtils.getNameable(name, CACHE);
    }
    
    private final int id;
    private final String name;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    private DiscordRequireableType(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
