// Stand-in for the islands plug-in's permissions, each with the lowest role that has it.
package net.soltaro.craftiislands.island.permissions;

import net.soltaro.craftiislands.island.roles.IslandRole;
import net.soltaro.craftiislands.island.roles.IslandRoles;

public enum IslandPermissions {
    GENBOX_MANAGE(IslandRoles.MODERATOR),
    GENBOX_PICKUP(IslandRoles.MODERATOR),
    GENBOX_STORAGE(IslandRoles.MEMBER),
    MUTE_MEMBERS(IslandRoles.MODERATOR);

    private final IslandRole minimumRole;

    IslandPermissions(IslandRole minimumRole) {
        this.minimumRole = minimumRole;
    }

    public IslandRole getMinimumRole() {
        return minimumRole;
    }
}
