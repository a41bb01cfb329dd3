// Stand-in for Essentials' error when a balance would go below zero.
package com.earth2me.essentials.api;

public class NoLoanPermittedException extends Exception {

    public NoLoanPermittedException() {
        super("Loan was not permitted.");
    }
}
