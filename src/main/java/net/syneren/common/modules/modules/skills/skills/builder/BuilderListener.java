/*
 * Gives 15 skill experience to the member for each gen bucket placement that is not cancelled.
 */
package net.syneren.common.modules.modules.skills.skills.builder;

import net.syneren.common.modules.modules.genbuckets.events.GenBucketPlacedEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public class BuilderListener extends AbstractSkillListener {

    public BuilderListener(AbstractSkill skill) {
        super(skill);
    }

    /**
     * HIGHEST priority runs after lower-priority handlers, so a cancel made by any of them is seen
     * by the check below and no experience is given.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onGenBucketPlaced(GenBucketPlacedEvent e) {
        if (e.isCancelled()) return;
        giveExp(e.getMember(), 15);
    }

}
