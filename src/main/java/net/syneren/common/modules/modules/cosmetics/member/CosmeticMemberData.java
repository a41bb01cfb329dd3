/*
 * Holds one member's cosmetic state: which cosmetics are unlocked, each with the millisecond time
 * of unlock, and at most one selected cosmetic per CosmeticType. Both maps come from Guava's
 * newConcurrentMap. deserialize rebuilds this state from the JSON object that serialize writes,
 * resolving ids through CosmeticsModule, so unlocked ids and their timestamps survive a save and
 * load.
 */
package net.syneren.common.modules.modules.cosmetics.member;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.model.FakeCosmetic;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class CosmeticMemberData implements GsonSerializable {

    /**
     * Lookups here depend on the key's equals and hashCode. Each value is either
     * System.currentTimeMillis at unlock or the stored since value.
     */
    private final Map<Cosmetic, Long> unlockedCosmetics;
    /**
     * Selecting replaces the previous cosmetic of the same type, which keeps the rule of one
     * selection per type.
     */
    private final Map<CosmeticType, Cosmetic> selectedCosmetic;

    public CosmeticMemberData() {
        this.unlockedCosmetics = Maps.newConcurrentMap();
        this.selectedCosmetic = Maps.newConcurrentMap();
    }

    /**
     * When the cosmetic is already present, this returns false and leaves the original unlock time
     * untouched.
     */
    public boolean addCosmetic(Cosmetic cosmetic) {
        if (hasCosmetic(cosmetic)) return false;
        unlockedCosmetics.put(cosmetic, System.currentTimeMillis());
        return true;
    }

    public boolean hasCosmetic(Cosmetic cosmetic) {
        return unlockedCosmetics.containsKey(cosmetic);
    }

    /**
     * Filters unlocked cosmetics by runtime class, so passing ProjectileTrail.class returns only
     * trails. The list order follows the map's iteration order.
     */
    public <T extends Cosmetic> List<T> getCosmetics(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (Cosmetic cosmetic : unlockedCosmetics.keySet()) {
            if (clazz.isInstance(cosmetic)) list.add(clazz.cast(cosmetic));
        }
        return list;
    }

    /**
     * Clears whatever is selected for the cosmetic's type, even when a different cosmetic of that
     * type is the one selected.
     */
    public void unselectCosmetic(Cosmetic cosmetic) {
        selectedCosmetic.remove(cosmetic.getType());
    }

    /**
     * Does not check that the cosmetic is unlocked.
     */
    public void selectCosmetic(Cosmetic cosmetic) {
        selectedCosmetic.put(cosmetic.getType(), cosmetic);
    }

    /**
     * Returns null when nothing is selected for the type. A selection that is not an instance of
     * clazz throws instead of returning null.
     */
    public <T extends Cosmetic> T getSelectedCosmetic(CosmeticType cosmeticType, Class<T> clazz) {
        Cosmetic value = selectedCosmetic.get(cosmeticType);
        if (value == null) return null;

        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        throw new UnsupportedOperationException("Invalid class was given for cosmetic " + cosmeticType.name() + ".");
    }

    public boolean hasCosmeticSelected(Cosmetic cosmetic) {
        if (!selectedCosmetic.containsKey(cosmetic.getType())) return false;
        return selectedCosmetic.get(cosmetic.getType()).equals(cosmetic);
    }

    /**
     * Throws on a non-object element or a missing "cosmetics" or "selected" array; the
     * member-level wrapper passes that on, so the member's load fails.
     */
    public static CosmeticMemberData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        CosmeticMemberData cosmeticMemberData = new CosmeticMemberData();

        CosmeticsModule module = Core.getModuleManager().get(CosmeticsModule.class);

        {
            JsonArray unlocked = element.getAsJsonObject().get("cosmetics").getAsJsonArray();
            for (JsonElement u : unlocked) {
                JsonObject object = u.getAsJsonObject();
                String name = object.get("cosmetic").getAsString();
                // since keeps the original unlock time, so loading does not reset it the way
                // addCosmetic would.
                long since = object.get("since").getAsLong();

                Cosmetic cosmetic = module.fromId(name);

                // Unknown ids are kept as placeholders so they are written back on save
                if (cosmetic == null) {
                    cosmeticMemberData.unlockedCosmetics.put(new FakeCosmetic(name), since);
                } else {
                    cosmeticMemberData.unlockedCosmetics.put(cosmetic, since);
                }
            }
        }

        {
            JsonArray selected = element.getAsJsonObject().get("selected").getAsJsonArray();
            for (JsonElement s : selected) {
                try {
                    JsonObject object = s.getAsJsonObject();
                    CosmeticType type = CosmeticType.valueOf(object.get("type").getAsString());
                    String name = object.get("cosmetic").getAsString();
                    Cosmetic cosmetic = module.fromId(name);
                    // Selections with an unknown id are dropped rather than kept as placeholders,
                    // so they are not written back on the next save.
                    if (cosmetic == null) continue;
                    cosmeticMemberData.selectedCosmetic.put(type, cosmetic);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return cosmeticMemberData;
    }

    @NotNull
    @Override
    public JsonElement serialize() {

        // Each unlocked entry is written as {"cosmetic": id, "since": millis}; a trail with id
        // flame unlocked at 1000 becomes {"cosmetic":"flame","since":1000}. Placeholders write
        // back their stored id.
        JsonBuilder.JsonArrayBuilder cosmetics = JsonBuilder.array();
        for (Map.Entry<Cosmetic, Long> cosEntry : unlockedCosmetics.entrySet()) {
            cosmetics.add(JsonBuilder.object().add("cosmetic", cosEntry.getKey().getIdentifiableName()).add("since", cosEntry.getValue()).build());
        }

        // Each selection is written as its type's enum name plus the cosmetic id, the pair that
        // deserialize reads back with valueOf and fromId.
        JsonBuilder.JsonArrayBuilder selCosmetics = JsonBuilder.array();
        for (Map.Entry<CosmeticType, Cosmetic> cosSelEntry : selectedCosmetic.entrySet()) {
            selCosmetics.add(JsonBuilder.object().add("type", cosSelEntry.getKey().name()).add("cosmetic", cosSelEntry.getValue().getIdentifiableName()).build());
        }


        return JsonBuilder.object().add("cosmetics", cosmetics.build()).add("selected", selCosmetics.build()).build();
    }

}
