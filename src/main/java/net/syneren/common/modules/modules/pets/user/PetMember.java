/*
 * Adds pet state to a Member through default methods that delegate to a PetMemberData held by the
 * implementor. Getters tolerate missing data by returning null or an empty list. Setters and
 * usedPetAbility first create an empty PetMemberData, so the first write is what allocates it.
 * State is stored as JSON text: deserializePetMemberData rebuilds data from a stored string, and
 * savePetData writes the serializePetMemberData output into the pets column of one user's row.
 */
package net.syneren.common.modules.modules.pets.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.util.NumberConversions;

public interface PetMember extends Member {

    PetMemberData getPetMemberData();

    void setPetMemberData(PetMemberData petMemberData);

    default ActivePet getActivePet() {
        if (this.getPetMemberData() == null) return null;
        return this.getPetMemberData().getActivePet();
    }

    default void setActivePet(ActivePet activePet) {
        if (this.getPetMemberData() == null) setPetMemberData(new PetMemberData());
        this.getPetMemberData().setActivePet(activePet);
    }

    default OwnedPet getSelectedPet() {
        if (this.getPetMemberData() == null) return null;
        return this.getPetMemberData().getSelectedPet();
    }

    default void setSelectedPet(OwnedPet activePet) {
        if (this.getPetMemberData() == null) setPetMemberData(new PetMemberData());
        this.getPetMemberData().setSelectedPet(activePet);
    }

    default List<OwnedPet> getPetsInInventory() {
        // The empty list is new on each call, so adding to it changes no stored data; use
        // setPetsInInventory to keep pets.
        if (this.getPetMemberData() == null) return new ArrayList<>();
        return this.getPetMemberData().getPetsInInventory();
    }

    default void setPetsInInventory(List<OwnedPet> petsInInventory) {
        if (this.getPetMemberData() == null) setPetMemberData(new PetMemberData());
        this.getPetMemberData().setPetsInInventory(petsInInventory);
    }

    default PetMemberData deserializePetMemberData(String toDeserialize) {
        try {
            // Null, empty and the literal text "null" all give empty data, as does any exception
            // while parsing, such as a malformed UUID inside the JSON.
            if (toDeserialize == null || toDeserialize.isEmpty() || toDeserialize.equals("null")) {
                return new PetMemberData();
            }
            return PetMemberData.deserialize(this, GsonProvider.readElement(toDeserialize));
        } catch (Exception ex) {
            return new PetMemberData();
        }
    }

    default String serializePetMemberData() {
        return GsonProvider.toString(this.getPetMemberData().serialize());
    }

    default void usedPetAbility(PetAbilityType petAbilityType) {
        if (this.getPetMemberData() == null) setPetMemberData(new PetMemberData());
        // The value is the epoch-millisecond time of this use and replaces any earlier time for
        // the same ability type.
        this.getPetMemberData().getCooldowns().put(petAbilityType, System.currentTimeMillis());

        int expGiven = petAbilityType.getExpPoints();
        // check for extra exp percentage from permissions
        int increase = this.getAmountFromPermissionBaseMax("grizzly.pets.extra.exp", 50);
        if (increase > 0) {
            // The bonus is rounded up: with 10 base points and a 25 percent increase, 10 * 25 /
            // 100.0 = 2.5, ceil gives 3, so 13 points are awarded.
            expGiven += NumberConversions.ceil((expGiven * increase) / 100.0);
        }

        // Experience goes to the selected pet, not the active one.
        this.getPetMemberData().getSelectedPet().getData().addExperience(this, this.getPetMemberData().getSelectedPet(), expGiven);
    }

    default boolean arePetsLoaded() {
        if (this.getPetMemberData() == null) return true;
        return this.getPetMemberData().isSynced();
    }

    default void savePetData(int userId) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // The serialized data replaces the whole pets value of the row matching userId; an
            // SQLException is printed and not rethrown.
            PreparedStatement update = c.prepareStatement("UPDATE " + Core.getDatabaseHandler().getTable() + " SET pets = ? WHERE user_id = ?");
            update.setString(1, serializePetMemberData());
            update.setInt(2, userId);
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
