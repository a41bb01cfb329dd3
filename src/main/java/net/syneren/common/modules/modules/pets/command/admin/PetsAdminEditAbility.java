/*
 * Adds or removes an ability type on a pet definition for an in-game admin, then saves the pet.
 * Adding copies each tier's configured default ability from the module settings, while removing
 * drops the whole per-tier map for that ability.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.enums.PetTier;

public class PetsAdminEditAbility extends SubCommand {

    private final PetsModule module;

    public PetsAdminEditAbility(PermissionBase base, PetsModule module) {
        super("editability", base);
        this.module = module;
        setDescription("Edit a pet ability");
        setUsage("<pet> <add | remove> <ability>");
        setMinArgs(3);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String petType = args[0];
        Pet pet = module.getPetByType(petType);
        // A non-Member sender gets no reply.
        if (!(sender instanceof Member)) return;

        Member member = Members.getMember(sender.getName());
        if (member == null) return;

        if (pet == null) {
            sender.msg("&c&l(!)&c Invalid pet type. Available types:");
            for (Pet available : PetsModule.getRegistry().getAllPets()) {
                sender.msg(" &f- &f" + available.getType());
            }
            return;
        }
        try {
            // The name is upper-cased first, so input case does not matter. valueOf throws
            // IllegalArgumentException for an unknown name, and the catch below turns that into a
            // list of valid ability types.
            PetAbilityType abilityType = PetAbilityType.valueOf(args[2].toUpperCase());
            switch (args[1].toLowerCase()) {
                case "remove" -> {
                    // Removal drops every tier of the ability at once. A pet without that ability
                    // is still saved and still gets the success message.
                    pet.getAbilities().remove(abilityType);
                    sender.msg("&a&l(!)&a Removed the ability " + abilityType.getName() + " from " + pet.getType() + ".");
                    PetsModule.getRegistry().savePet(pet);
                }
                case "add" -> {
                    sender.msg("&a&l(!)&a Added the ability " + abilityType.getName() + " to " + pet.getType() + " with the default values for all tiers.");
                    for (PetTier petTier : PetTier.CACHE) {
                        if (petTier == PetTier.MYSTERY) continue;
                        // putIfAbsent keeps an existing per-tier map, so adding an ability the pet
                        // already has overwrites each non-MYSTERY tier with the default and leaves
                        // any MYSTERY entry in place.
                        pet.getAbilities().putIfAbsent(abilityType, Maps.newHashMap());
                        // The default is read from the settings' abilities map by type and then by
                        // tier. The casts assume that inner map is keyed by PetTier and holds
                        // PetAbility values.
                        pet.getAbilities().get(abilityType).put(petTier, (PetAbility) ((Map<?, ?>) module.getSettings().getAbilities().get(abilityType)).get(petTier));
                    }
                    PetsModule.getRegistry().savePet(pet);
                }
                default -> sender.msg("&c&l(!)&c Invalid operation. Available operations: add, remove.");
            }
        } catch (IllegalArgumentException e) {
            sender.msg("&c&l(!)&c Invalid ability type. Available types: " + Arrays.toString(PetAbilityType.CACHE));
        }
    }

}
