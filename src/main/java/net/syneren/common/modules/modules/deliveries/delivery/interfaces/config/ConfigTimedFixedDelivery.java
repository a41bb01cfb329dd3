/*
 * Forwards the naming, cooldown and claim actions of a TIMED_FIXED delivery to the ConfigDelivery
 * it wraps, and leaves the time type and its values abstract. ConfigDelivery fills those in with
 * an anonymous subclass built from its time section.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces.config;

import net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode.TimedFixedDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.ConfigDelivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;

public abstract class ConfigTimedFixedDelivery extends TimedFixedDelivery {

    private final ConfigDelivery delivery;

    protected ConfigTimedFixedDelivery(ConfigDelivery delivery) {
        this.delivery = delivery;
    }

    @Override
    public String getInternalName() {
        return delivery.getInternalName();
    }


    @Override
    public boolean onClaim(DeliveryMember member) {
        // Claiming runs the owning delivery's configured rewards, so the wrapper and its owner
        // grant the same thing.
        return delivery.onClaim(member);
    }

    @Override
    public long getCooldown() {
        return delivery.getCooldown();
    }

    @Override
    public String getName() {
        return delivery.getName();
    }
}
