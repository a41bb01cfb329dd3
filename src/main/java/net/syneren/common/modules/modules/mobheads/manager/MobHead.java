/*
 * Mutable holder for one mob type's drop chance and player-kill rule; Lombok generates the
 * constructor, accessors, equals and hashCode, and clone makes a shallow copy sharing the same
 * MobType.
 */
package net.syneren.common.modules.modules.mobheads.manager;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.syneren.common.utils.mob.MobType;

@AllArgsConstructor
@Data
public class MobHead implements Cloneable {

    public MobType type;
    public double chance;
    public boolean playerKillDrop;

    @Override
    public MobHead clone() {
        try {
            return (MobHead) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because the class implements Cloneable.
            throw new Error(e);
        }
    }
}
