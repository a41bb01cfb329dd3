package net.syneren.common.member.core.offline;

import java.util.UUID;

import net.syneren.common.member.core.SynerenMember;
import net.syneren.common.member.interfaces.GlobalMember;

/**
 * A member known from the database without an online player behind it; what needs the player
 * fails for it.
 */
public abstract class BasicOfflineMember extends SynerenMember implements GlobalMember {

    public BasicOfflineMember(String name) {
        super(name);
    }

    public BasicOfflineMember(UUID uuid) {
        super((String) null);
    }

    /**
     * Subclasses hold the id and the UUID; these setters let both be set after construction.
     */
    public abstract void setUserId(int userId);

    public abstract void setUuid(UUID uuid);

    /**
     * Answers from the stored UUID, not from an online player, so it also works for members who
     * are offline.
     */
    @Override
    public UUID getUniqueId() {
        return getUuid();
    }
}
