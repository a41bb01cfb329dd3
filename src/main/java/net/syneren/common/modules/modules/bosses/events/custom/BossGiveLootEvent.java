/*
 * Cancellable event for loot a boss gives a Member: a list of BossDrop, an experience amount and a
 * float multiplier. Listeners may replace the drops, experience and multiplier; the boss and
 * player stay fixed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;

import org.bukkit.event.Cancellable;

public class BossGiveLootEvent extends BossEvent implements Cancellable {
    private boolean cancelled;

    private final Member player;
    /**
     * Held as passed in, not copied, so getDrops returns that same list.
     */
    private List<BossDrop> drops;
    private int exp;
    /**
     * Starts at 1F; the weather hook sets it to 1.2F in storm or 1.1F in rain, replacing rather
     * than multiplying any earlier value.
     */
    private float multiplier = 1F;

    public BossGiveLootEvent(ActiveBoss boss, Member player, List<BossDrop> drops, int exp) {
        super(boss);
        this.player = player;
        this.drops = drops;
        this.exp = exp;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
        Getters
    */

    public Member getPlayer() {
        return player;
    }

    public List<BossDrop> getDrops() {
        return drops;
    }

    public int getExp() {
        return exp;
    }

    public float getMultiplier() {
        return multiplier;
    }

    /*
        Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public void setDrops(List<BossDrop> drops) {
        this.drops = drops;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }
}
