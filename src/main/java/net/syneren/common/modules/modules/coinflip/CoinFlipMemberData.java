/*
 * Per-member running totals of coin flip amounts won and lost, keyed by flip type name, with a
 * JSON form stored under the coinflip column. serialize writes {win:[{type,amount}…], lose:[…]},
 * and deserialize reads that same shape into a fresh instance. load builds an instance through the
 * member's deserializeMemberData and stores it on the member, and getData returns the member's
 * current instance.
 */
package net.syneren.common.modules.modules.coinflip;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;
import net.jartex.coinflip.flip.enums.FlipType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoinFlipMemberData extends MemberData {

    /**
     * Keys are FlipType.getName() values; CoinFlipStatsCommand reads them with a default of 0 for
     * types that have no entry.
     */
    private final Map<String, Long> winnings = new HashMap<>();
    private final Map<String, Long> losings = new HashMap<>();

    @Override
    public String getColumn() {
        return "coinflip";
    }

    @Override
    public CoinFlipMemberData deserialize(JsonElement element) {
        // Builds a new object and leaves this one unchanged. A missing win or lose array leaves
        // that map empty, and a type repeated within an array keeps its last amount.
        CoinFlipMemberData memberData = new CoinFlipMemberData();
        JsonObject asJsonObject = element.getAsJsonObject();

        if (asJsonObject.has("win")) {
            for (JsonElement win : asJsonObject.get("win").getAsJsonArray()) {
                JsonObject winObject = win.getAsJsonObject();
                memberData.getWinnings().put(winObject.get("type").getAsString(), winObject.get("amount").getAsLong());
            }
        }

        if (asJsonObject.has("lose")) {
            for (JsonElement lose : asJsonObject.get("lose").getAsJsonArray()) {
                JsonObject loseObject = lose.getAsJsonObject();
                memberData.getLosings().put(loseObject.get("type").getAsString(), loseObject.get("amount").getAsLong());
            }
        }

        return memberData;
    }

    /**
     * Seeds the type with 0 and then adds, so losses of 100 and then 250 on one type total 350;
     * long addition wraps silently past Long.MAX_VALUE.
     */
    public void addLost(FlipType type, long amount) {
        losings.putIfAbsent(type.getName(), 0L);
        losings.put(type.getName(), losings.get(type.getName()) + amount);
    }

    public void addWin(FlipType type, long amount) {
        winnings.putIfAbsent(type.getName(), 0L);
        winnings.put(type.getName(), winnings.get(type.getName()) + amount);
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        // The raw data may be null, and a fresh empty instance is passed along with it to
        // deserializeMemberData.
        member.setCoinFlipMemberData(member.deserializeMemberData(data, CoinFlipMemberData.class, new CoinFlipMemberData()));
    }

    @Override
    public CoinFlipMemberData getData(CommonDataMember member) {
        return member.getCoinFlipMemberData();
    }

    @NotNull
    @Override
    public JsonElement serialize() {
        // Each map becomes an array of {type, amount} objects, and an empty map gives an empty
        // array, so both the win and lose keys are always written. Entry order follows HashMap
        // iteration.
        return JsonBuilder.object()
                .consume(b -> {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (Map.Entry<String, Long> entry : winnings.entrySet()) {
                        array.add(JsonBuilder.object()
                                        .add("type", entry.getKey())
                                        .add("amount", entry.getValue())
                                .build());
                    }
                    b.add("win", array.build());
                })
                .consume(b -> {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (Map.Entry<String, Long> entry : losings.entrySet()) {
                        array.add(JsonBuilder.object()
                                .add("type", entry.getKey())
                                .add("amount", entry.getValue())
                                .build());
                    }
                    b.add("lose", array.build());
                })
                .build();
    }

    public Map<String, Long> getWinnings() {
        return winnings;
    }

    public Map<String, Long> getLosings() {
        return losings;
    }
}
