/*
 * A placeholder delivery that uses one key as both its display name and its internal name. It
 * reports the INVALID type and refuses every claim, so the menu skips it and DeliveryType.canClaim
 * returns false for it.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;

public class FakeDelivery extends Delivery {
    private final String key;
    private boolean available;

    public FakeDelivery(String key){
        this.key = key;
        this.available = false;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String getInternalName() {
        return key;
    }

    @Override
    public boolean onClaim(DeliveryMember member) {
        return false;
    }

    @Override
    public DeliveryType getDeliveryType() {
        return DeliveryType.INVALID;
    }

    /**
     * This no-argument check only reads the flag, which starts false; the menu calls the
     * two-argument isAvailable instead.
     */
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }
}
