// Stand-in for a decided coin flip: the owner of the offer, the player who took it, the winner and the winnings.
package net.jartex.coinflip.flip;

public class FlipGame {

    private final Flip game;
    private final String owner;
    private final String player;
    private final String winner;
    private final long winnings;

    public FlipGame(Flip game, String owner, String player, String winner, long winnings) {
        this.game = game;
        this.owner = owner;
        this.player = player;
        this.winner = winner;
        this.winnings = winnings;
    }

    public Flip getGame() {
        return game;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlayer() {
        return player;
    }

    public String getWinner() {
        return winner;
    }

    public long getWinnings() {
        return winnings;
    }
}
