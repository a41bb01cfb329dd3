package net.syneren.common.modules.modules.boosters.objects;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.core.Nameable;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;

/**
 * A booster type offered in the booster menu, at its menu slot.
 */
@Getter
@Setter
public class AvailableBooster implements Nameable {

    private int slot;
    private BoosterType type;

    /**
     * Takes its name from the type, so the type must be set before this is called.
     */
    @Override
    public String getName() {
        return type.getName();
    }
}
