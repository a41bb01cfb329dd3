/*
 * Listener that adjusts dungeon drop, boss loot and boss damage values by the weather of a
 * player's best zone. Each handler finds the player in the event, looks up their ZoneMember
 * through Members and returns early if the player, the member or the best zone is null. Each bonus
 * is a set value or one multiplication, applied only for one or two weather kinds.
 */
package net.syneren.common.modules.modules.bosses.hooks;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.zone.ZoneMember;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ZoneWeatherHook implements Listener {

    @EventHandler
    public void onDungeonDrop(DungeonEntityDeathEvent e) {
        if(e.getKiller() == null) {
            return;
        }
        final ZoneMember member = Members.getMember(e.getKiller(), ZoneMember.class);
        if(member == null || member.getBestZone() == null) {
            return;
        }
        final ZoneWeather weather = member.getBestZone().getWeather();
        if(weather == ZoneWeather.SNOWY) {
            // Sets the multiplier outright, so it replaces any value an earlier listener set
            // instead of stacking with it.
            e.setDropMultiplier(1.075F);
        }
    }

    @EventHandler
    public void onBossLoot(BossGiveLootEvent e) {
        if(e.getPlayer() == null) {
            return;
        }
        final ZoneMember member = Members.getMember(e.getPlayer(), ZoneMember.class);
        if(member == null || member.getBestZone() == null) {
            return;
        }
        final ZoneWeather weather = member.getBestZone().getWeather();
        if(weather == ZoneWeather.STORM) {
            // Set, not multiplied, so storm gives 1.2F and rain 1.1F whatever the event held
            // before; other weather leaves the current value.
            e.setMultiplier(1.2F);
        }
        else if(weather == ZoneWeather.RAIN) {
            e.setMultiplier(1.1F);
        }
    }

    @EventHandler
    public void onBossAttack(BossGiveDamageEvent e) {
        if(e.getDamaged() == null) {
            return;
        }
        final ZoneMember member = Members.getMember(e.getDamaged(), ZoneMember.class);
        if(member == null || member.getBestZone() == null) {
            return;
        }
        final ZoneWeather weather = member.getBestZone().getWeather();
        if(weather == ZoneWeather.STORM) {
            // Uses the damaged player's zone and scales the current amount, so earlier listeners'
            // changes carry through: 20 becomes 23.
            e.setDamage(e.getDamage() * 1.15);
        }
    }

    @EventHandler
    public void onBossDamaged(BossTakeDamageEvent e) {
        if(e.getDamager() == null) {
            return;
        }
        final ZoneMember member = Members.getMember(e.getDamager(), ZoneMember.class);
        if(member == null || member.getBestZone() == null) {
            return;
        }
        final ZoneWeather weather = member.getBestZone().getWeather();
        if(weather == ZoneWeather.SUNNY) {
            // Looks at the attacking player's zone; in sunny weather 40 damage becomes 44.
            e.setDamage(e.getDamage() * 1.1);
        }
    }

}
