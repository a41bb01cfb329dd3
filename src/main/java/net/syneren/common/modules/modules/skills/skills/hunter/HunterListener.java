/*
 * Turns damage from dungeon hits and boss hits into hunter skill experience through one shared
 * handler.
 */
package net.syneren.common.modules.modules.skills.skills.hunter;

import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPlayerDamageEntityEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;

public class HunterListener extends AbstractSkillListener {

    public HunterListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onPlayerDamageEntity(DungeonPlayerDamageEntityEvent e) {
        handle(e.getDamager(), e.getDamage());
    }

    @EventHandler
    public void onPlayerDamageEntity(BossTakeDamageEvent e) {
        handle(e.getDamager(), e.getDamage());
    }

    private void handle(Player player, double damage) {
        // Damage above 10 is cut to 10. The cast to long then drops any fraction, so 7.9 gives 7
        // and 25 gives 10.
        if (damage > 10) {
            damage = 10;
        }
        giveExp(player, (long) damage);
    }

}
