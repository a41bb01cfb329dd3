/*
 * Creates a new inventory pet of a named type for an online member. The pet type is checked before
 * the member is looked up, so an unknown type lists every id known to the inventory pets manager
 * even when the member name is also wrong. An optional third argument sets the count passed to the
 * manager.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.inventory.InventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class PetsAdminGiveInventory extends SubCommand{

    private final PetsModule module;

    public PetsAdminGiveInventory(PermissionBase base, PetsModule module) {
        super("giveinv", base);
        this.module = module;
        setDescription("Give a player a inventory pet.");
        setUsage("<member> <pet>");
        setMinArgs(2);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String petType = args[1];
        InventoryPet pet = module.getInventoryPetsManager().getPet(petType);

        if(pet == null){
            sender.msg("&c&l(!)&c Invalid pet type. Available types:");
            for(InventoryPet available : module.getInventoryPetsManager().getPets())
                sender.msg(" &f- &f" + available.getId());
            return;
        }

        String memberName = args[0];
        PetMember member = Members.getMember(memberName, PetMember.class);
        if(member == null){
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        try{
            // With only two arguments, reading args[2] throws ArrayIndexOutOfBoundsException and
            // the catch below handles it. For example, "giveinv Steve golem" ends up with a count
            // of 1, while "giveinv Steve golem 3" passes 3.
            module.getInventoryPetsManager().giveNewInventoryPet(member, pet, Util.parseInt(args[2], 1));
        }catch (Exception e){
            // Any exception from the line above ends up here, and the manager is called again with
            // a count of 1.
            module.getInventoryPetsManager().giveNewInventoryPet(member, pet, 1);
        }

        // The same confirmation is sent on both paths and does not mention the count.
        sender.msgPrefix("&a", "You gave " + member.getName() + " a " + pet.getName() + " inventory pet.");
    }

}
