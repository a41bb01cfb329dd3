/*
 * Creates a new owned pet of a given type and tier for an online member, either hatched or as an
 * unhatched egg, and puts it into that member's pet inventory. Before storing it, the command
 * fires MemberReceivePetEvent with the pet type's extra-data keys so listeners can supply values,
 * which are copied into the new pet's data. The pet is then saved through the registry and added
 * to its owned-pet list.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.events.MemberReceivePetEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.entity.PetData;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Lang;

import org.bukkit.Bukkit;

public class PetsAdminGive extends SubCommand {

    private final PetsModule module;

    public PetsAdminGive(PermissionBase base, PetsModule module) {
        super("give", base);
        this.module = module;
        setDescription("Give a player a pet.");
        setUsage("<member> <pet> <tier> [egg]");
        setMinArgs(3);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String petType = args[1];
        Pet pet = module.getPetByType(petType);

        if (pet == null) {
            sender.msg("&c&l(!)&c Invalid pet type. Available types:");
            for (Pet available : PetsModule.getRegistry().getAllPets()) {
                sender.msg(" &f- &f" + available.getType());
            }
            return;
        }

        String memberName = args[0];

        // The target must resolve to a PetMember by name; otherwise the sender is told the target
        // is not online.
        PetMember member = Members.getMember(memberName, PetMember.class);
        if (member == null) {
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        try {
            // The word "random" picks PetTier.getRandomTier(). Any other word is upper-cased and
            // matched to a tier name, and a mismatch throws IllegalArgumentException, which is
            // caught below.
            PetTier petTier = args[2].equalsIgnoreCase("random") ? PetTier.getRandomTier() : PetTier.valueOf(args[2].toUpperCase());
            // The optional fourth argument counts only when it equals egg, ignoring case.
            boolean egg = args.length >= 4 && args[3].equalsIgnoreCase("egg");
            // MYSTERY is allowed only for eggs. For a hatched pet the sender is warned, a random
            // tier is used instead, and the give still goes ahead.
            if (!egg && petTier == PetTier.MYSTERY) {
                sender.msg("&c&l(!)&c Mystery tier can only be given to eggs. For a random pet tier use 'random.'");
                petTier = PetTier.getRandomTier();
            }

            OwnedPet ownedPet = new OwnedPet();
            ownedPet.setId(UUID.randomUUID());
            ownedPet.setPet(pet);
            ownedPet.setOwnerInventory(member.getUniqueId());
            PetData petData = new PetData();
            petData.setPetTier(petTier);
            // Eggs stay unhatched with no birth time, while hatched pets get the current time as
            // their birth time.
            if (egg) petData.setHatched(false);
            else {
                petData.setHatched(true);
                petData.setBornSince(System.currentTimeMillis());
            }
            petData.setLevel(1);
            petData.setFoodStreak(0);
            // Every new pet starts at level 1 with a food streak of 0 and a last-fed time of now.
            petData.setLastFood(System.currentTimeMillis());

            ownedPet.setData(petData);

            // call event
            Set<String> strings = pet.getExtraData().keySet();
            MemberReceivePetEvent memberReceivePetEvent = new MemberReceivePetEvent(member, ownedPet, strings);
            Bukkit.getServer().getPluginManager().callEvent(memberReceivePetEvent);
            if (memberReceivePetEvent.getExtraData() != null && !memberReceivePetEvent.getExtraData().isEmpty()) {
                for (Map.Entry<String, String> entry : memberReceivePetEvent.getExtraData().entrySet()) {
                    ownedPet.getData().getExtraData().put(entry.getKey(), entry.getValue());
                }
            }

            // The pet is added to the member's inventory before it is saved and added to the
            // registry's owned list.
            member.getPetsInInventory().add(ownedPet);
            sender.msg("&a&l(!)&a You gave " + member.getName() + " a " + petTier.getName() + " " + pet.getType() + (egg ? " Pet Egg" : " Pet") + ".");
            PetsModule.getRegistry().saveOwnedPet(ownedPet);
            PetsModule.getRegistry().getOwnedPets().add(ownedPet);
        } catch (IllegalArgumentException e) {
            sender.msg("&c&l(!)&c Invalid pet tier. Available tiers: " + Arrays.toString(PetTier.CACHE));
        }
    }
}
