// Stand-in for the islands plug-in's roles.
package net.soltaro.craftiislands.island.roles;

public enum IslandRoles implements IslandRole {
    VISITOR(0),
    MEMBER(1),
    MODERATOR(2),
    OWNER(3);

    private final int id;

    IslandRoles(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
