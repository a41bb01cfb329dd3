/*
 * Holds a member's global user id and UUID next to the name kept by the base class. All of them
 * can be changed after construction.
 */
package net.syneren.common.member.core;

import java.util.UUID;

import net.syneren.common.member.core.offline.BasicOfflineMember;

/**
 * A row of the users table: a member's global id, name and UUID.
 */
public class SynerenGlobalMember extends BasicOfflineMember {

    private int userId;
    private UUID uuid;

    public SynerenGlobalMember(int userId, String name, UUID uuid) {
        super(name);
        this.userId = userId;
        this.uuid = uuid;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        // The base class's getUniqueId reads this value, so setting it also changes what
        // getUniqueId returns.
        this.uuid = uuid;
    }
}
