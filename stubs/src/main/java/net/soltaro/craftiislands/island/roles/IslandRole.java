// Stand-in for an islands plug-in role (higher id, more rights).
package net.soltaro.craftiislands.island.roles;

public interface IslandRole {

    int getId();
}
