/*
 * Lets an in-game admin replace a pet type's egg, head or armor items with the item currently in
 * hand, saving the pet definition after each change. onCommand resolves the pet and the operation,
 * then passes a setter reference to changeItem, which checks the hand and applies the change.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import java.util.function.Consumer;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.type.PetWalking;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PetsAdminEdit extends SubCommand {

    private final PetsModule module;

    public PetsAdminEdit(PermissionBase base, PetsModule module) {
        super("edit", base);
        this.module = module;
        setDescription("Edit a pet.");
        setUsage("<pet> <edit type>");
        setMinArgs(2);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String petType = args[0];
        Pet pet = module.getPetByType(petType);
        // The pet is looked up before this check, but a non-Member sender gets no reply and the
        // command just returns.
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

        // Operation matching ignores case, and the chestplate and leggings operations each accept
        // a short and a long spelling.
        switch (args[1].toLowerCase()) {
            case "setegg" -> changeItem(pet, member, "egg", pet::setEgg);
            case "sethead" -> changeItem(pet, member, "head", pet::setHead);
            case "setchestp", "setchestplate" -> {
                // Armor edits apply only to PetWalking pets; for any other pet kind the case ends
                // without a message.
                if (pet instanceof PetWalking petWalking) {
                    changeItem(pet, member, "chestplate", petWalking::setChestplate);
                }
            }
            case "setlegging", "setleggings" -> {
                if (pet instanceof PetWalking petWalking) {
                    changeItem(pet, member, "leggings", petWalking::setLeggings);
                }
            }
            case "setboots" -> {
                if (pet instanceof PetWalking petWalking) {
                    changeItem(pet, member, "boots", petWalking::setBoots);
                }
            }
            default -> sender.msg("&c&l(!)&c Invalid operation. Available operations: setegg, sethead, setchestplate, setleggings, setboots.");
        }
    }

    /**
     * The setter arrives as a Consumer so that one method covers every slot. It is called only
     * after the hand check, and then the whole pet definition is saved through the registry.
     */
    private void changeItem(Pet pet, Member member, String type, Consumer<ItemStack> onSuccess) {
        // An empty hand may be reported as null or as AIR, so both count as holding nothing.
        if (member.getItemInHand() == null || member.getItemInHand().getType() == Material.AIR) {
            member.msg("&c&l(!)&c You must be holding an item to set as this pets " + type + ".");
            return;
        }
        member.msg("&a&l(!)&a You set this pets " + type + " to the item you are holding.");
        onSuccess.accept(member.getItemInHand());
        PetsModule.getRegistry().savePet(pet);
    }

}
