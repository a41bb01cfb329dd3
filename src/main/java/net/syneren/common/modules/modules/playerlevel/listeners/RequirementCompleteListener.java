/*
 * Messages a player when one of their level requirements is completed. With the new reward lore
 * setting off, the entity gets a short two-line notice built from the requirement's description,
 * with {x} set to its target. With it on, the lore of every requirement in the entity's next level
 * is gathered. That lore is passed to the module settings together with whether every requirement
 * is met, and each resulting line is sent to the member.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementCompletedEvent;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RequirementCompleteListener implements Listener {

    private final PlayerLevelModule module;

    public RequirementCompleteListener(PlayerLevelModule module) {
        this.module = module;
    }

    @EventHandler
    public void onComplete(RequirementCompletedEvent e) {

        // Events missing a part, or an entity with no next level, are dropped, since the new-lore
        // branch reads the next level's requirements.
        if(e.getEntity() == null || e.getMember() == null || e.getRequirement() == null || e.getEntity().getNextLevel() == null)
            return;

        if(!module.getSettings().isNewRewardLore()) {
            e.getEntity().msg("&2► &a&lTask completed! &7View all using /level", "&a✔ &f" + Util.placeholder(e.getRequirement().getDescription(), e.getRequirement().getPlaceholders(e.getEntity(), e.getMember()).append("{x}", e.getRequirement().getAmount())));
            return;
        }

        LevelEntity entity = e.getEntity();
        Member member = e.getMember();

        List<String> tasks = new ArrayList<>();
        // This starts true and is cleared by any unmet requirement, so a next level with no
        // requirements reports as completed.
        boolean levelCompleted = true;

        for (LevelRequirement requirement : entity.getNextLevel().getRequirements()) {
            if(!requirement.hasRequirement(entity, member)) {
                levelCompleted = false;
            }
            tasks.addAll(requirement.getLore(entity, member));
        }


        for (String msg : module.getSettings().getRewardLore(levelCompleted, tasks)) {
            // The new-lore lines go to the member, while the old-style notice above goes to the
            // entity.
            e.getMember().msg(msg);
        }

    }

}
