/*
 * Holds a member's claim records keyed by Delivery and converts them to and from a JSON array of
 * objects with delivery, firstClaim, lastClaim and timesClaimed fields. deserialize resolves each
 * internal name through DeliveriesModule. A name with no current delivery is kept under a
 * FakeDelivery, so serialize writes it out again by name. If the module is absent or disabled, the
 * result holds no records.
 */
package net.syneren.common.modules.modules.deliveries.user;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryClaimData;
import net.syneren.common.modules.modules.deliveries.delivery.FakeDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.gson.JsonBuilder.JsonArrayBuilder;
import net.syneren.common.utils.gson.JsonBuilder.JsonObjectBuilder;

public class DeliveryMemberData implements GsonSerializable {

    /**
     * Concurrent map handed out as is by getDeliveries, so DeliveryMember writes land here
     * directly; null keys or values are not accepted.
     */
    private final Map<Delivery, DeliveryClaimData> deliveries = Maps.newConcurrentMap();

    public static DeliveryMemberData deserialize(JsonElement element) {
        // A non-array element throws IllegalArgumentException, which
        // DeliveryMember.deserializeDeliveryMemberData turns into empty data.
        Preconditions.checkArgument(element.isJsonArray());
        JsonArray array = element.getAsJsonArray();
        DeliveryMemberData data = new DeliveryMemberData();
        Map<Delivery, DeliveryClaimData> map = data.getDeliveries();

        DeliveriesModule module = Core.getModuleManager().get(DeliveriesModule.class);
        // With no enabled module, every stored entry is dropped and the empty data is returned.
        if(module == null || ! module.isEnabled()) return data;
        for(JsonElement e : array) {
            JsonObject object = e.getAsJsonObject();
            // The delivery field must be present; the other three fields fall back to 0 when
            // absent.
            String internalName = object.get("delivery").getAsString();
            Delivery delivery = module.getDelivery(internalName);
            long firstClaim = object.has("firstClaim") ? object.get("firstClaim").getAsLong() : 0L;
            long lastClaim = object.has("lastClaim") ? object.get("lastClaim").getAsLong() : 0L;
            int timesClaimed = object.has("timesClaimed") ? object.get("timesClaimed").getAsInt() : 0;
            DeliveryClaimData claimData = new DeliveryClaimData(timesClaimed, firstClaim, lastClaim);
            if(delivery == null) {
                // Keeps records for names the module does not know, so they are written back out
                // by name.
                map.put(new FakeDelivery(internalName), claimData);
            } else {
                map.put(delivery, claimData);
            }
        }
        return data;
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        // One record gives one object, for example
        // {"delivery":"daily","firstClaim":100,"lastClaim":500,"timesClaimed":3}, which
        // deserialize reads back into an equal record.
        JsonArrayBuilder deliveriesData = JsonBuilder.array();
        for(Entry<Delivery, DeliveryClaimData> entry : deliveries.entrySet()) {
            JsonObjectBuilder object = JsonBuilder.object();
            DeliveryClaimData deliveryClaimData = entry.getValue();

            object
                    .add("delivery", entry.getKey().getInternalName())
                    .add("firstClaim", deliveryClaimData.getFirstClaim())
                    .add("lastClaim", deliveryClaimData.getLastClaim())
                    .add("timesClaimed", deliveryClaimData.getTimesClaimed());
            deliveriesData.add(object.build());
        }
        return deliveriesData.build();
    }

    public Map<Delivery, DeliveryClaimData> getDeliveries() {
        return deliveries;
    }
}
