/*
 * Handles the player-facing pets command, which also answers to "pet". It finds the caller's
 * PetMember and refuses while that member's pets are still loading. Otherwise it builds a PetsGui
 * titled from the configured "menu" entry and opens its first page.
 */
package net.syneren.common.modules.modules.pets.command;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.gui.PetsGui;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.menu.SynerenMenu;

public class PetsCommand extends ModuleCommand {

    private final PetsModule module;

    public PetsCommand(PetsModule module) {
        super("pets", module);
        this.module = module;
        addAliases("pet");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        PetMember petMember = Members.getMember(member, PetMember.class);
        // When the member has no PetMember view, the command returns with no reply.
        if (petMember == null) return;

        if (!petMember.arePetsLoaded()) {
            petMember.msg("&7&oWe are currently loading your pets...");
            return;
        }

        openPets(petMember, 0);
    }


    private void openPets(PetMember petMember, int page) {
        // Only the inventory name of the configured menu is used here, and callers in this file
        // always pass page 0.
        SynerenMenu<Member> petMenu = this.module.getSettings().getMenu(petMember, "menu");
        new PetsGui(module, petMenu.getInvName(), petMember).apply().openMenu(petMember, page);
    }

}
