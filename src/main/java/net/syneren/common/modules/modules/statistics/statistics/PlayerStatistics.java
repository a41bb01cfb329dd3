/*
 * Counts joins, first-time joins, PvP and PvE kills and deaths by damage cause, and reports them
 * along with the live online player count. The constructor registers this instance as its own
 * listener. The event handlers increment instance fields, getStatisticsPoints reads them, and
 * resetStatisticValues zeroes them. A report holds one summary point followed by one point per
 * DamageCause constant, so every cause is reported even when it had no deaths.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerStatistics extends NullPluginableServerStatisticAbstract implements Listener {

    private Integer newPlayers;
    private Integer joins;
    private final Map<EntityDamageEvent.DamageCause, Integer> deathCauses;
    private Integer pvpKills;
    private Integer pveKills;

    public PlayerStatistics() {
        setListener(this);
        newPlayers = 0;
        joins = 0;
        deathCauses = new HashMap<>();
        pvpKills = 0;
        pveKills = 0;
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        StatisticPoint point = new StatisticPoint();
        point.addValue("New players", newPlayers);
        point.addValue("Joins", joins);
        point.addValue("Playercount", Bukkit.getOnlinePlayers().size());
        point.addValue("PVP kills", pvpKills);
        point.addValue("PVE kills", pveKills);
        ret.add(point);

        for(EntityDamageEvent.DamageCause cause : EntityDamageEvent.DamageCause.values()) {

            // Filling in absent causes with 0 means each cause point carries 0 rather than null.
            if(!deathCauses.containsKey(cause))
                deathCauses.put(cause, 0);

            StatisticPoint damage_point = new StatisticPoint();
            damage_point.addTag("DamageCause", cause.name());
            damage_point.addValue("Deaths", deathCauses.get(cause));
            ret.add(damage_point);
        }

        return ret;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDamage(EntityDamageEvent e)
    {
        if(e.isCancelled())
            return;
        if (!(e.getEntity() instanceof LivingEntity))
            return;

        LivingEntity entity = (LivingEntity) e.getEntity();
        // A hit counts as a death when its damage is at least the current health, e.g. 6.0 damage
        // against 5.0 health. Any living entity counts, not only players.
        if(!(e.getDamage() >= entity.getHealth()))
            return;
        if(deathCauses.containsKey(e.getCause()))
            deathCauses.put(e.getCause(), deathCauses.get(e.getCause()) + 1);
        else
            deathCauses.put(e.getCause(), 1);


    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDamage(EntityDamageByEntityEvent e)
    {
        if(e.isCancelled())
            return;
        if (!(e.getEntity() instanceof LivingEntity))
            return;
        // Lethal hits from any damager that is not a Player entity count as PvE kills, whatever
        // the victim is.
        if(e.getDamager() instanceof Player)
            return;

        LivingEntity entity = (LivingEntity) e.getEntity();
        if(!(e.getDamage() >= entity.getHealth()))
            return;

        pveKills++;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e)
    {
        // A PvP kill is counted only when a player's last damage came directly from a Player
        // damager.
        if (e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent lastDamage = (EntityDamageByEntityEvent) e.getEntity().getLastDamageCause();
            if (lastDamage.getDamager() instanceof Player) {
                pvpKills++;
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        joins++;
        // hasPlayedBefore is false on a first join, so that join counts toward both joins and
        // newPlayers.
        if (!e.getPlayer().hasPlayedBefore())
            newPlayers++;
    }

    @Override
    public void resetStatisticValues() {
        newPlayers = 0;
        joins = 0;
        // Clearing is enough, because the next report fills every missing cause with 0.
        deathCauses.clear();
        pvpKills = 0;
        pveKills = 0;
    }

    @Override
    public String getName() {
        return "Player";
    }
}
