/*
 * Cancellable event for a velocity Vector a boss is about to apply to a target Member; listeners
 * may swap the vector or cancel, while the target stays fixed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.event.Cancellable;
import org.bukkit.util.Vector;

public class BossGiveVelocityEvent extends BossEvent implements Cancellable {
    private boolean cancelled;

    /**
     * Stored as given, not cloned, so a listener editing the object from getVector changes this
     * event's vector too.
     */
    private Vector vector;

    private final Member target;

    public BossGiveVelocityEvent(ActiveBoss boss, Vector vector, Member target) {
        super(boss);
        this.vector = vector;
        this.target = target;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
        Getters
    */

    public Vector getVector() {
        return vector;
    }

	public Member getTarget() {
		return target;
	}

	/*
        Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public void setVector(Vector vector) {
        this.vector = vector;
    }
}
