/*
 * Holds one participant's running damage against a boss, identified by UUID and a display name
 * taken at construction, with mutable damage and reset values.
 */
package net.syneren.common.modules.modules.bosses.boss;

import java.util.Objects;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.interfaces.Member;

@Getter
public class BossDamager {
    
    private final UUID uuid;
    private final String displayName;
    @Setter
    private double damage;
    @Setter
    private long reset = 0;
    
    public BossDamager(Member player) {
        this.uuid = player.getUniqueId();
        this.displayName = player.getDisplayName(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality and the hash code cover all four fields, so two records with the same UUID stop
        // being equal once their damage or reset differ.
        if (o != null && getClass() == o.getClass()) {
            BossDamager that = (BossDamager) o;
            return Double.compare(that.damage, damage) == 0 && reset == that.reset && Objects.equals(uuid, that.uuid)
                    && Objects.equals(displayName, that.displayName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, displayName, damage, reset);
    }
    
    /**
     * This constructor takes the identity directly and leaves damage and reset at 0.
     */
    public BossDamager(UUID uuid, String displayName) {
        this.uuid = uuid;
        this.displayName = displayName;
    }
}
