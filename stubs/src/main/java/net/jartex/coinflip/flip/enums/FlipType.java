// Stand-in for the coin flip types: what is bet, and how its amount is shown.
package net.jartex.coinflip.flip.enums;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.function.Supplier;

public enum FlipType {
    MONEY("Money", () -> value -> "$" + NumberFormat.getInstance(Locale.US).format(value)),
    TOKENS("Tokens", () -> value -> NumberFormat.getInstance(Locale.US).format(value) + " tokens");

    private final String name;
    private final Supplier<FlipTypeAction> actionSupplier;

    FlipType(String name, Supplier<FlipTypeAction> actionSupplier) {
        this.name = name;
        this.actionSupplier = actionSupplier;
    }

    public String getName() {
        return name;
    }

    public Supplier<FlipTypeAction> getActionSupplier() {
        return actionSupplier;
    }

    public FlipTypeAction getAction() {
        return actionSupplier.get();
    }
}
