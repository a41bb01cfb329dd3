/*
 * Builds a new owned pet of a given type and tier and gives the member an item for it, either as
 * an unhatched egg or as a hatched pet. The checks run in order: pet type, then member, then tier,
 * and each failure ends the command with a message. After its data is set up, the pet is passed to
 * a MemberReceivePetEvent so listeners can supply extra data values. Those values are copied into
 * the pet before it is saved, added to the registry's owned pets and turned into an item.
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
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;

public class PetsAdminGiveItem extends SubCommand {

    private final PetsModule module;

    public PetsAdminGiveItem(PermissionBase base, PetsModule module) {
        super("giveitem", base);
        this.module = module;
        setDescription("Give a player a pet item.");
        setUsage("<member> <pet> <tier> [egg]");
        // The fourth argument is optional; only the word "egg", in any case, produces an egg.
        setMinArgs(3);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String petType = args[1];
        Pet pet = module.getPetByType(petType);
        if(pet == null){
            sender.msg("&c&l(!)&c Invalid pet type. Available types:");
            for(Pet available : PetsModule.getRegistry().getAllPets())
                sender.msg(" &f- &f" + available.getType());
            return;
        }

        String memberName = args[0];
        PetMember member = Members.getMember(memberName, PetMember.class);
        if(member == null){
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        try{
            // "random" in any case picks a tier through getRandomTier. Any other word is
            // uppercased and matched against the enum constant names, and an unknown name throws
            // IllegalArgumentException, which the catch at the end turns into the list of tiers.
            PetTier petTier = args[2].equalsIgnoreCase("random") ? PetTier.getRandomTier() : PetTier.valueOf(args[2].toUpperCase());
            // "Steve wolf random egg" or "... EGG" sets this to true; a missing fourth argument or
            // any other word leaves it false.
            boolean egg = args.length >= 4 && args[3].equalsIgnoreCase("egg");

            // The check runs after "random" is resolved, so a randomly drawn MYSTERY without "egg"
            // is rejected the same way as one named directly.
            if(!egg && petTier == PetTier.MYSTERY){
                sender.msg("&c&l(!)&c Mystery tier can only be given to eggs. For a random pet tier use 'random.'");
                return;
            }

            OwnedPet ownedPet = new OwnedPet();

            ownedPet.setId(UUID.randomUUID());
            ownedPet.setPet(pet);

            PetData petData = new PetData();
            petData.setPetTier(petTier);
            // Eggs stay unhatched and get no birth time; hatched pets are stamped as born now.
            if(egg) {
                petData.setHatched(false);
            }else{
                petData.setHatched(true);
                petData.setBornSince(System.currentTimeMillis());
            }
            // Every new pet starts at level 1 with no food streak and its last feeding set to now.
            petData.setLevel(1);
            petData.setFoodStreak(0);
            petData.setLastFood(System.currentTimeMillis());
            ownedPet.setData(petData);

            // The event receives the keys of the pet type's extra data, which tells listeners
            // which entries the pet supports.
            Set<String> strings = pet.getExtraData().keySet();
            MemberReceivePetEvent memberReceivePetEvent = new MemberReceivePetEvent(member, ownedPet, strings);

            // Bukkit's callEvent runs listeners before it returns, so any extra data they set is
            // readable on the next line and is copied in before the save.
            Bukkit.getServer().getPluginManager().callEvent(memberReceivePetEvent);
            // A null or empty map leaves the pet's extra data as it was; otherwise each entry is
            // put into it and replaces any value already stored under the same key.
            if(memberReceivePetEvent.getExtraData() != null && !memberReceivePetEvent.getExtraData().isEmpty()){
                for(Map.Entry<String, String> entry : memberReceivePetEvent.getExtraData().entrySet())
                    ownedPet.getData().getExtraData().put(entry.getKey(), entry.getValue());
            }

            sender.msg("&a&l(!)&a You gave " + member.getName() + " a " + petTier.getName() + " " + pet.getType() + (egg ? " Pet Egg" : " Pet") + ".");

            // The pet is saved and registered before its item is built, so the item refers to a
            // pet the registry already holds.
            PetsModule.getRegistry().saveOwnedPet(ownedPet);
            PetsModule.getRegistry().getOwnedPets().add(ownedPet);

            // The egg flag chooses the placeholder source and is also passed to makeItem, so both
            // follow the same choice.
            Util.giveItemStack(member, module.makeItem(ownedPet, member, egg ? module.getEggPlaceholder(ownedPet) : module.getPetPlaceHolder(ownedPet), egg));

        }catch (IllegalArgumentException e){
            sender.msg("&c&l(!)&c Invalid pet tier. Available tiers: " + Arrays.toString(PetTier.CACHE));
        }

    }

}
