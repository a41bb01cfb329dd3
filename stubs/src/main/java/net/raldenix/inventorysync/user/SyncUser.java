// Stand-in for the maker's inventory sync user.
package net.raldenix.inventorysync.user;

import java.util.UUID;

public class SyncUser {

    private final UUID uuid;

    public SyncUser(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
