/*
 * Grants a given amount of pet experience to the pets of one online member, covering both kinds of
 * pet they can carry. The member is resolved first and the amount is parsed next. Pets listed by
 * the member get experience through their data. Stacks in the member's inventory are then matched
 * back to their owned inventory pet record, credited, and given fresh item meta. A non-numeric
 * amount ends the command with a message before any pet is changed.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import java.util.UUID;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PetsAdminGiveExp extends SubCommand {

    private final PetsModule module;

    public PetsAdminGiveExp(PermissionBase base, PetsModule module) {
        super("exp", base);
        this.module = module;
        setDescription("Give all players pets exp.");
        setUsage("<member> <amount>");
        setMinArgs(2);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String memberName = args[0];
        PetMember member = Members.getMember(memberName, PetMember.class);
        if(member == null){
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        try {
            // Parsing comes first inside the try, so input such as "abc" or "5.5" jumps to the
            // catch with no experience given; a negative value such as "-10" parses and is passed
            // on unchanged.
            int amount = Integer.parseInt(args[1]);

            for (OwnedPet pet : member.getPetsInInventory()) {
                pet.getData().addExperience(member, pet, amount);
            }

            for(ItemStack content : member.getInventory().getContents()){
                // Empty slots can be null or AIR; both are skipped before the more costly item
                // lookup.
                if(content == null || content.getType() == Material.AIR)
                    continue;

                // A null UUID means the stack is not an inventory pet item, so it is left
                // untouched.
                UUID uuid = module.getInventoryPetsManager().getUuidFromPetItem(content);
                if(uuid != null){
                    OwnedInventoryPet pet = module.getInventoryPetsManager().getOwnedPet(uuid);
                    pet.addExperience(member, amount);

                    // Only the meta of a freshly built item is copied, so the stack in the slot
                    // keeps its type and amount while its display data follows the pet's updated
                    // state.
                    content.setItemMeta(pet.toItem().getItemMeta());
                    // Runs once for each matched pet, so the client sees every rewritten stack.
                    member.updateInventory();
                }
            }

            sender.msg("&a&l(!)&a Gave " + member.getName() + " their pets " + Util.format(amount) + " pet experience.");
        }catch (NumberFormatException e){
            sender.msg("&c&l(!)&c Invalid amount of exp.");
        }

    }

}
