/*
 * Fixed deposit and withdraw kinds, each with a readable display name.
 */
package net.syneren.common.utils;

public enum TransactionType {

    DEPOSIT("Deposit"),
    WITHDRAW("Withdraw");

    private final String name;

    TransactionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
