/*
 * Outcome of an economy request: whether it succeeded, and the resulting amount.
 */
package net.syneren.common.polar;

import java.math.BigDecimal;

public interface PolarEconomyCallback {
    boolean isSuccess();

    BigDecimal getValue();
}
