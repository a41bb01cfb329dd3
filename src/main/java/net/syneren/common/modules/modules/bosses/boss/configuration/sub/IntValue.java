package net.syneren.common.modules.modules.bosses.boss.configuration.sub;

/**
 * A whole-number setting of a boss ability, such as a heal amount or a number of ticks.
 */
public class IntValue {

    /**
     * Mutable, so a loaded value can be replaced in place.
     */
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
