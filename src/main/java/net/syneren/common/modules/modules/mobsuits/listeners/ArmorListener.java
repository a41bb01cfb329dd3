/*
 * Keeps each member's worn-suit record in step with their armour. On join and on each equip event,
 * it scans the module's suits and records the first one whose full set the member has. On equip it
 * also sends that suit's equip message and leaves the record unchanged when no set matches. On
 * unequip it clears the record once the recorded set is no longer complete. Players without a
 * MobsuitsMember are ignored.
 */
package net.syneren.common.modules.modules.mobsuits.listeners;

import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ArmorListener implements Listener {

    private final MobsuitsModule module;

    public ArmorListener(MobsuitsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        MobsuitsMember member = Members.getMember((Entity) event.getPlayer(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        // When several sets match, the iteration order of the suits map decides which one is
        // recorded, because the loop stops at the first match.
        for(Mobsuit suit : module.getSuits().values()) {
            if(member.hasAllSuitItems(module, suit, member)) {
                member.setWearingSuit(suit);
                break;
            }
        }
    }

    @EventHandler
    public void onPlayerEquipEvent(PlayerEquipEvent event) {
        MobsuitsMember member = Members.getMember(event.getPlayer(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        for(Mobsuit suit : module.getSuits().values()) {
            if(member.hasAllSuitItems(module, suit, member)) {
                member.setWearingSuit(suit);
                suit.equipMessage(member);
                break;
            }
        }
    }

    @EventHandler
    public void onPlayerUnequipEvent(PlayerUnequipEvent event) {
        MobsuitsMember member = Members.getMember(event.getPlayer(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        // Only the recorded suit is checked again; after clearing, no other suit is searched for
        // until the next equip or join.
        Mobsuit mobsuit = member.getWearingSuit();
        if(mobsuit != null) {
            if(!member.hasAllSuitItems(module, mobsuit, member)) {
                member.setWearingSuit(null);
            }
        }
    }
}
