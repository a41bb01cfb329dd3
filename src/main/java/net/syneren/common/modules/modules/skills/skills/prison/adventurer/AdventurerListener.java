/*
 * Grants adventurer skill experience: each dungeon entity death that has a killer gives that
 * killer's skill member 10 exp.
 */
package net.syneren.common.modules.modules.skills.skills.prison.adventurer;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;

public class AdventurerListener extends AbstractSkillListener {
    public AdventurerListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onDungeonKill(DungeonEntityDeathEvent event) {
        // Deaths with no killer award nothing.
        Member killer = event.getKiller();
        if (killer==null) return;

        giveExp(getMember(event.getKiller()), 10L);
    }

}
