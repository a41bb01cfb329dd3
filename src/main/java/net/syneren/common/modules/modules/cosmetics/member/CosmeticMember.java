/*
 * Adds cosmetic behaviour to a Member by passing its calls on to the CosmeticMemberData the
 * implementor holds, and converts that data to and from a JSON string for storage. Loading runs
 * deserializeCosmeticMemberData and then setCosmeticMemberData, and saving reads
 * serializeCosmeticMemberData. Each default method dereferences getCosmeticMemberData, so the data
 * must be set before any of them runs.
 */
package net.syneren.common.modules.modules.cosmetics.member;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.utils.gson.GsonProvider;

public interface CosmeticMember extends Member {

    CosmeticMemberData getCosmeticMemberData();

    void setCosmeticMemberData(CosmeticMemberData cosmeticMemberData);

    /**
     * Produces the object shape that CosmeticMemberData.deserialize reads back, rendered as a
     * string by GsonProvider.
     */
    default String serializeCosmeticMemberData() {
        return GsonProvider.toString(getCosmeticMemberData().serialize());
    }

    /**
     * Blank input or the literal "null" yield empty data; a record that fails to parse throws
     * rather than becoming empty data.
     */
    default CosmeticMemberData deserializeCosmeticMemberData(String json) {
        if (json == null || json.isEmpty() || json.equals("null")) {
            return new CosmeticMemberData();
        }

        try {
            return CosmeticMemberData.deserialize(GsonProvider.readElement(json));
        } catch (Exception exception) {
            throw new IllegalStateException("Failed to parse cosmetic member data", exception);
        }
    }

    default boolean hasCosmeticSelected(Cosmetic cosmetic) {
        return getCosmeticMemberData().hasCosmeticSelected(cosmetic);
    }

    default boolean hasCosmetic(Cosmetic cosmetic) {
        // Holders of this permission count as owning every cosmetic without an entry in the data.
        // addCosmetic does not check it, so for them it still stores the cosmetic and returns
        // true.
        if (hasPermission("syneren.cosmetics.all")) return true;
        return getCosmeticMemberData().hasCosmetic(cosmetic);
    }

    default boolean addCosmetic(Cosmetic cosmetic) {
        return getCosmeticMemberData().addCosmetic(cosmetic);
    }

    default void unselectCosmetic(Cosmetic cosmetic) {
        getCosmeticMemberData().unselectCosmetic(cosmetic);
    }

    default void selectCosmetic(Cosmetic cosmetic) {
        getCosmeticMemberData().selectCosmetic(cosmetic);
    }

    default <T extends Cosmetic> T getSelectedCosmetic(CosmeticType cosmeticType, Class<T> clazz) {
        return getCosmeticMemberData().getSelectedCosmetic(cosmeticType, clazz);
    }

}
