/*
 * Gives a pet skin item, chosen by id, either to a named member or to the sender. The member is
 * optional, and the skin id is the first argument. Skins are searched in the list that
 * PetsModule.getSkins() provides. When no id matches, the command lists every known id instead.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import java.util.stream.Collectors;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.inventory.ItemStack;

public class PetsAdminGiveSkin extends SubCommand<PetMember>{

    private final PetsModule module;

    public PetsAdminGiveSkin(PermissionBase base, PetsModule module) {
        super("giveskin", base);
        this.module = module;
        setDescription("Give a player a pet skin.");
        setUsage("<skin> [member]");
        setMinArgs(1);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {

        // With a second argument, that name is looked up. Otherwise the sender is used only when
        // it is itself a Member, so a non-member sender who gives no name gets the "doesn't exist"
        // message.
        Member member = null;

        if(args.length > 1){
            member = Members.getMember(args[1]);
        } else if (sender instanceof Member) {
            member = (Member) sender;
        }
        if(member == null){
            sender.msgPrefix("&c", "That player doesn't exist");
            return;
        }

        for(PetSkin skin : PetsModule.getSkins().getSkins()){
            // Ids are compared without regard to case, and the first matching skin in the list is
            // the one given.
            if(skin.getId().equalsIgnoreCase(args[0])){
                // The confirmation goes out before the item is added, and the return stops the
                // search.
                sender.msgPrefix("&a", "Gave " + member.getName() + " a " + skin.getId() + " pet skin.");

                member.getInventory().addItem(new ItemStack[]{skin.getItem()});
                return;
            }
        }
        // Reached only when no skin matched. The available ids follow on the next line as one
        // comma-separated list.
        sender.msg("&c", "Pet skin \""+args[0]+"\" doesn't exist, choose one of the following:");
        sender.msg("&c", StringUtils.join(PetsModule.getSkins().getSkins().stream().map(PetSkin::getId).collect(Collectors.toList()),", "));

    }

}
