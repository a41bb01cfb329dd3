/*
 * Sends an economy request for a user, currency and amount; the outcome arrives later through a
 * callback.
 */
package net.syneren.common.polar;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.function.Consumer;

public interface PolarEconomyHook {

    void sendEconomyRequest(UUID user, String currencyName, BigDecimal amount, Consumer<PolarEconomyCallback> callback);

}
