// Stand-in for Essentials' error when a balance would pass the maximum.
package net.ess3.api;

public class MaxMoneyException extends Exception {

    public MaxMoneyException() {
        super("The balance would go above the maximum.");
    }
}
