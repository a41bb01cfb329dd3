/*
 * Gives an online member a special item of one of the PetItemType kinds, named by the second
 * argument. The checks run in the same order as in the inventory variant: the item kind first,
 * then the member. An unknown kind lists each cached type with its enum name and identifiable
 * name. The item comes from applyData on the kind's item.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.item.PetItemType;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class PetsAdminGiveUniqueItem extends SubCommand {

    private final PetsModule module;

    public PetsAdminGiveUniqueItem(PermissionBase base, PetsModule module) {
        super("givepetitem", base);
        this.module = module;
        setDescription("Give a player a special item.");
        setUsage("<member> <petitem>");
        setMinArgs(2);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String itemType = args[1];
        PetItemType petItemType = PetItemType.fromName(itemType);
        // A null lookup result means the name matched no PetItemType, so the valid choices are
        // listed and nothing is given.
        if(petItemType == null){
            sender.msg("&c&l(!)&c Invalid pet item. Available types:");
            for(PetItemType type : PetItemType.CACHE)
                sender.msg(" &f- &f" + type.name() + ", " + type.getItem().getIdentifiableName());
            return;
        }

        String memberName = args[0];
        PetMember member = Members.getMember(memberName, PetMember.class);
        if(member == null){
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }


        // This line is reached only after both checks pass, so the member and the item kind are
        // always known here.
        Util.giveItemStack(member, petItemType.getItem().applyData());
        // The confirmation repeats the name as typed in the command, not as the member's stored
        // name.
        sender.msgPrefix("&a", "You gave " + memberName + " a " + petItemType.getItem().getIdentifiableName());
    }

}
