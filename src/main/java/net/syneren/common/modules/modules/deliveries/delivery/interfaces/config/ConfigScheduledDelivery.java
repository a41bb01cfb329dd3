/*
 * Adapts a delivery loaded from config to the scheduled-delivery rules. Name, internal name,
 * cooldown and claim actions are forwarded to the wrapped ConfigDelivery. The availability window
 * is read from the sub type that delivery holds. While loading a SCHEDULED entry, ConfigDelivery
 * creates an anonymous subclass of this class, overrides the window getters with the parsed start
 * and end times, and stores it as its sub type, so the two objects refer to each other.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces.config;

import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode.ScheduledDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.ConfigDelivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;

public abstract class ConfigScheduledDelivery extends ScheduledDelivery{

    /**
     * Owning delivery that supplies every configured value; set once in the constructor.
     */
    private final ConfigDelivery delivery;

    protected ConfigScheduledDelivery(ConfigDelivery delivery) {
        this.delivery = delivery;
    }

    // Delegates to the sub type stored on the owning config delivery
    @Override
    public long getAvailableFrom() {
        // The cast assumes the owner's sub type is a ConfigScheduledDelivery; any other non-null
        // value throws ClassCastException.
        return ((ConfigScheduledDelivery) delivery.getSubType()).getAvailableFrom();
    }

    @Override
    public long getAvailableUntil() {
        return ((ConfigScheduledDelivery) delivery.getSubType()).getAvailableUntil();
    }

    @Override
    public PlaceholderBuilder getPlaceholders(DeliveriesModule module, DeliveryMember member) {
        PlaceholderBuilder builder = super.getPlaceholders(module, member); return getSubPlaceholders(module, member, this, builder);
    }

    @Override
    public String getInternalName() {
        return delivery.getInternalName();
    }


    @Override
    public boolean onClaim(DeliveryMember member) {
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
