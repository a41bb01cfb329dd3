/*
 * Gives a member access to its per-delivery claim records, which are held in a DeliveryMemberData,
 * and converts that data to and from JSON. Lookups are keyed by Delivery, so they match by
 * internal name. A null delivery or a delivery without a record gives 0, false or null instead of
 * an exception.
 */
package net.syneren.common.modules.modules.deliveries.user;

import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryClaimData;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.utils.gson.GsonProvider;

public interface DeliveryMember extends Member {

    DeliveryMemberData getDeliveryMemberData();

    void setDeliveryMemberData(DeliveryMemberData data);

    default Map<Delivery, DeliveryClaimData> getDeliveries() {
        return getDeliveryMemberData().getDeliveries();
    }

    @Nullable
    default DeliveryClaimData getClaimData(Delivery delivery) {
        if(delivery == null) return null;
        return getDeliveries().get(delivery);
    }

    default long getLastClaim(Delivery delivery) {
        if(delivery == null) return 0;
        DeliveryClaimData data = getDeliveries().get(delivery);
        if(data == null) return 0;
        // Epoch milliseconds; 0 means never claimed, which getPlaceholders shows as Never.
        return data.getLastClaim();
    }

    default long getFirstClaim(Delivery delivery) {
        if(delivery == null) return 0L;
        DeliveryClaimData data = getDeliveries().get(delivery);
        if(data == null) return 0L;
        return data.getFirstClaim();
    }

    default boolean didClaimOnce(Delivery delivery) {
        if(delivery == null) return false;
        DeliveryClaimData data = getDeliveries().get(delivery);
        if(data == null) return false;
        // Judged by the first-claim time rather than the claim count.
        return data.getFirstClaim() > 0L;
    }

    default int getTimesClaimed(Delivery delivery) {
        if(delivery == null) return 0;
        DeliveryClaimData data = getDeliveries().get(delivery);
        if(data == null) return 0;
        return data.getTimesClaimed();
    }

    /**
     * Turns the data into a JSON string. It is the reverse of
     * deserializeDeliveryMemberData.
     */
    default String serializeDeliveryMemberData() {
        return GsonProvider.toString(getDeliveryMemberData().serialize());
    }

    /**
     * Returns the data without storing it, so setDeliveryMemberData must be called to apply it;
     * null, empty, the literal "null" or any parse failure yields an empty record instead of an
     * exception.
     */
    default DeliveryMemberData deserializeDeliveryMemberData(String serialized) {
        if(serialized == null || serialized.isEmpty() || serialized.equals("null")) return new DeliveryMemberData();
        try {
            return DeliveryMemberData.deserialize(GsonProvider.readElement(serialized));
        } catch (Exception e) {
            return new DeliveryMemberData();
        }
    }
}
