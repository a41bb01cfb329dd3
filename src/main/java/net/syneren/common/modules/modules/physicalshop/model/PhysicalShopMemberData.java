/*
 * Persists a member's trade counters as a JSON object stored under the physical_shop column: last
 * purchase time in epoch milliseconds, lifetime trades and today's trades. load hands the raw
 * string to the member's deserializeMemberData together with a fresh instance, then installs the
 * result on the member. getData reads the instance back from the member so that serialize can
 * write it.
 */
package net.syneren.common.modules.modules.physicalshop.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhysicalShopMemberData extends MemberData {
    private long lastPurchase;
    private long totalTrades;
    private long todayTrades;

    @Override
    public String getColumn() {
        return "physical_shop";
    }

    @Override
    public Object deserialize(JsonElement element) {
        JsonObject asJsonObject = element.getAsJsonObject();
        PhysicalShopMemberData physicalShopMemberData = new PhysicalShopMemberData();
        physicalShopMemberData.setLastPurchase(asJsonObject.get("lastPurchase").getAsLong());
        physicalShopMemberData.setTotalTrades(asJsonObject.get("totalTrades").getAsLong());
        physicalShopMemberData.setTodayTrades(asJsonObject.get("todayTrades").getAsLong());
        return physicalShopMemberData;
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        member.setPhysicalShopMemberData(member.deserializeMemberData(data, PhysicalShopMemberData.class, new PhysicalShopMemberData()));
    }

    @Override
    public PhysicalShopMemberData getData(CommonDataMember member) {
        return member.getPhysicalShopMemberData();
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.object()
                .add("lastPurchase", lastPurchase)
                .add("totalTrades", totalTrades)
                .add("todayTrades", todayTrades)
                .build();
    }

    public long getLastPurchase() {
        return lastPurchase;
    }

    public long getTotalTrades() {
        return totalTrades;
    }

    public long getTodayTrades() {
        return todayTrades;
    }

    public void setLastPurchase(long lastPurchase) {
        this.lastPurchase = lastPurchase;
    }

    public void setTotalTrades(long totalTrades) {
        this.totalTrades = totalTrades;
    }

    public void setTodayTrades(long todayTrades) {
        this.todayTrades = todayTrades;
    }
}
