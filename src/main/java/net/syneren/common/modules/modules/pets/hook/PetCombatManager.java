/*
 * Despawns a player's active pet as soon as a PlayerEnterCombatEvent fires for them. Players with
 * no PetMember record or no active pet are left alone.
 */
package net.syneren.common.modules.modules.pets.hook;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.jartex.combatlog.events.PlayerEnterCombatEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
@Data
public class PetCombatManager implements Listener{

    private final PetsModule module;

    @EventHandler
    public void onCombat(PlayerEnterCombatEvent event) {
        PetMember member = Members.getMember((Entity) event.getPlayer(), PetMember.class);

        if (member == null) return;
        if (member.getActivePet() == null) return;

        // The pet is dropped from the registry's active list and removed before the member's
        // reference is cleared, because both steps read getActivePet(), which is null afterwards.
        PetsModule.getRegistry().getActivePets().remove(member.getActivePet());
        member.getActivePet().remove();
        member.setActivePet(null);
        member.msgPrefix("&c", "Your pet has been despawned because you entered combat.");
    }
}
