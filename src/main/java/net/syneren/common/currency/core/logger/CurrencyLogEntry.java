package net.syneren.common.currency.core.logger;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.JsonBuilder;

/**
 * One row of currency_logger: who moved currency, and the entry's data as JSON.
 */
public class CurrencyLogEntry {

    /**
     * How far around the member other members are recorded as nearby, in blocks.
     */
    private static final double NEARBY_RADIUS = 10;

    private final String username;
    /**
     * One builder per entry; "type" is its first key.
     */
    private final JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();

    public CurrencyLogEntry(String username, CurrencyLogType type) {
        this.username = username;
        builder.add("type", type.name());
    }

    public CurrencyLogEntry addData(String key, String value) {
        builder.add(key, value);
        return this;
    }

    public CurrencyLogEntry addData(String key, Number value) {
        builder.add(key, value);
        return this;
    }

    /**
     * Records the names of the other members around the member.
     */
    public CurrencyLogEntry addNearbyMembers(Member member) {
        JsonBuilder.JsonArrayBuilder nearby = JsonBuilder.array();
        // The same radius is passed on all three axes.
        for (Member other : member.getNearbyMembers(NEARBY_RADIUS, NEARBY_RADIUS, NEARBY_RADIUS, Member.class)) {
            nearby.add(other.getName());
        }
        // An empty array is still recorded when nobody is near.
        builder.add("nearby", nearby.build());
        return this;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The live builder, so callers can keep adding to this entry.
     */
    public JsonBuilder.JsonObjectBuilder getBuilder() {
        return builder;
    }
}
