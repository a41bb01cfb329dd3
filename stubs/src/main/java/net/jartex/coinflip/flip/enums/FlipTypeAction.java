// Stand-in for how a coin flip type shows an amount.
package net.jartex.coinflip.flip.enums;

public interface FlipTypeAction {

    String format(double value);
}
