/*
 * Carries the active boss, the member who received loot and the list of drops they got.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;

/**
 * Fired after a member got their boss loot, with the drops they received.
 */
public class BossReceivedLootEvent extends BossEvent {

    private final Member player;
    /**
     * Holds the list passed in, not a copy, so changes made by either side are seen by both.
     */
    private final List<BossDrop> drops;

    public BossReceivedLootEvent(ActiveBoss boss, Member player, List<BossDrop> drops) {
        super(boss);
        this.player = player;
        this.drops = drops;
    }

    public Member getPlayer() {
        return player;
    }

    public List<BossDrop> getDrops() {
        return drops;
    }
}
