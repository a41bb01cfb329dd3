// Stand-in for Vault's result of an economy call.
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public final double amount;
    public final double balance;
    public final ResponseType type;
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }

    /**
     * Vault also has NOT_IMPLEMENTED, which this stub lacks.
     */
    public enum ResponseType {
        SUCCESS,
        FAILURE
    }
}
