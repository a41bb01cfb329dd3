// Stand-in for a coin flip offer: its type and amount.
package net.jartex.coinflip.flip;

import net.jartex.coinflip.flip.enums.FlipType;

public class Flip {

    private final FlipType type;
    private final double amount;

    public Flip(FlipType type, double amount) {
        this.type = type;
        this.amount = amount;
    }

    public FlipType getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
