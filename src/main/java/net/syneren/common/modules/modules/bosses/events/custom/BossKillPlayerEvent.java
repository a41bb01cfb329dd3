/*
 * Event carrying the boss and the Member passed in as killed; it is not cancellable and both
 * values are fixed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

public class BossKillPlayerEvent extends BossEvent {

	private final Member member;

    public BossKillPlayerEvent(ActiveBoss boss, Member member) {
        super(boss);
        this.member = member;
    }

    public Member getMember() {
        return member;
    }
}
