/*
 * Kill categories whose constant names match the message keys under each configured type, each
 * with a display label.
 */
package net.syneren.common.modules.modules.killmessage.cosmetic;

public enum KillType {

    PLAYER("Melee Kills"),
    SHOT("Projectile Kills");

    /**
     * values() returns a new array on every call, so one copy is kept here.
     */
    public static final KillType[] CACHE = values();

    private final String name;

    KillType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
