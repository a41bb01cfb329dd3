/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package net.syneren.common.currency.core;

public class CurrencyOverflowException extends Exception {
}
