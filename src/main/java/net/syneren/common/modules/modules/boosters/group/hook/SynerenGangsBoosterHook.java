/*
 * Maps the gangs plugin onto booster groups. A player's gang, found through the plugin's
 * offline-player lookup, and a gang found by id are each wrapped in a new
 * SynerenGangsBoosterGroup. Each lookup yields null when the record or gang is absent.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.SynerenGangsBoosterGroup;
import net.syneren.common.utils.LazyLocation;
import net.raldenix.gangs.SynerenGangsPlugin;
import net.raldenix.gangs.core.cache.Gang;
import net.raldenix.gangs.core.cache.GangPlayer;

import org.bukkit.entity.Player;

public class SynerenGangsBoosterHook implements BoosterGroupHook {

    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            GangPlayer gp = SynerenGangsPlugin.getInstance().getPlayers().getByOfflinePlayer(player);

            // The player record and its gang must both exist; either one missing yields null.
            if (gp != null && gp.getGang() != null) {
                return new SynerenGangsBoosterGroup(gp.getGang());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            Gang gang = SynerenGangsPlugin.getInstance().getGangs().getById(id);

            if (gang != null) {
                return new SynerenGangsBoosterGroup(gang);
            }

            return null;
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        // The returned function answers null for every location, so location-based callers never
        // find a gang group through this hook.
        return location -> null;
    }

    @Override
    public String getName() {
        return "Gang";
    }

}
