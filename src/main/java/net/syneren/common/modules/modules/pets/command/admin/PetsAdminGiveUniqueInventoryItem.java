/*
 * Gives an online member a special item of one of the InventoryPetItemType kinds, named by the
 * second argument. The item kind is checked before the member. An unknown kind lists every entry
 * in the type's cache with its enum name and identifiable name. The item itself comes from
 * applyData on the kind's item and is handed over through Util.giveItemStack.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.inventory.item.InventoryPetItemType;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class PetsAdminGiveUniqueInventoryItem extends SubCommand {

    private final PetsModule module;

    public PetsAdminGiveUniqueInventoryItem(PermissionBase base, PetsModule module) {
        super("giveinvitem", base);
        this.module = module;
        setDescription("Give a player a special inventory item.");
        setUsage("<member> <petitem>");
        setMinArgs(2);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String itemType = args[1];
        InventoryPetItemType petItemType = InventoryPetItemType.fromName(itemType);
        // A null result counts as an unknown name and triggers the listing below, before any
        // member lookup.
        if(petItemType == null){
            sender.msg("&c&l(!)&c Invalid pet item. Available types:");
            for(InventoryPetItemType type : InventoryPetItemType.CACHE)
                sender.msg(" &f- &f" + type.name() + ", " + type.getItem().getIdentifiableName());
            return;
        }

        String memberName = args[0];
        PetMember member = Members.getMember(memberName, PetMember.class);
        if(member == null){
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }


        // The item is built and handed over only after both the item kind and the member check
        // out.
        Util.giveItemStack(member, petItemType.getItem().applyData());
        // The name is shown as the sender typed it, not as the member's stored name.
        sender.msgPrefix("&a", "You gave " + memberName + " a " + petItemType.getItem().getIdentifiableName());
    }

}
