/*
 * Awards gambling skill experience each time the crates plugin reports a crate reward, scaled by
 * the crate's name.
 */
package net.syneren.common.modules.modules.skills.skills.gambling;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.jartex.crates.events.PlayerCrateRewardEvent;
import net.jartex.crates.object.Crate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public class GamblingListener extends AbstractSkillListener {

    public GamblingListener(AbstractSkill skill) {
        super(skill);
    }

    /**
     * HIGHEST priority runs this handler after the lower-priority handlers of the same event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCrateOpen(PlayerCrateRewardEvent e) {
        crateOpened(e.getPlayer(), e.getCrate());
    }

    public void crateOpened(Player p, Crate crate) {
        // A null crate earns 15 and returns early, so it skips the flat 100 below.
        if (crate == null) {
            giveExp(p, 15L);
            return;
        }

        // The tier checks below are separate ifs, and matching ignores case.
        if (crate.getName().equalsIgnoreCase("vote") || crate.getName().equalsIgnoreCase("voting")
                || crate.getName().equalsIgnoreCase("mining")
                || crate.getName().equalsIgnoreCase("rankup")
                || crate.getName().equalsIgnoreCase("prestige")
                || crate.getName().equalsIgnoreCase("boss")
                || crate.getName().equalsIgnoreCase("dungeon")) {

            giveExp(p, 5L);
        }

        if (crate.getName().equalsIgnoreCase("rare") ||
                crate.getName().equalsIgnoreCase("epic")) {
            giveExp(p, 15L);
        }

        if (crate.getName().equalsIgnoreCase("ultra") ||
                crate.getName().equalsIgnoreCase("unique")) {
            giveExp(p, 35L);
        }

        if (crate.getName().equalsIgnoreCase("god") ||
                crate.getName().equalsIgnoreCase("godly")) {
            giveExp(p, 50L);
        }

        // Every named crate also gets this flat 100. A "rare" crate earns 15 + 100 = 115 through
        // two giveExp calls, and an unlisted name earns just 100.
        giveExp(p, 100L);
    }
}
