// Stand-in for a combat tag: who is tagged, by whom, until when.
package net.jartex.combatlog.combat;

public class Tag {

    private final String player;
    private final String attacker;
    private final long expires;

    public Tag(String player, String attacker, long expires) {
        this.player = player;
        this.attacker = attacker;
        this.expires = expires;
    }

    public String getPlayer() {
        return player;
    }

    public String getAttacker() {
        return attacker;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
