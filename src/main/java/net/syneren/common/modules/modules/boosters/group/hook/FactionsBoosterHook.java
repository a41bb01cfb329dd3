/*
 * Maps Factions data onto booster groups. A player's faction, a faction by id, and the faction
 * owning the chunk at a location are each wrapped in a new FactionsBoosterGroup. Each lookup
 * yields null when nothing is found. Because every call builds a new wrapper, callers compare
 * groups by id rather than by identity.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;

import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.FactionsBoosterGroup;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Player;

public class FactionsBoosterHook implements BoosterGroupHook {

    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            FPlayer gp = FPlayers.getInstance().getByPlayer(player);

            // Both the player record and its faction must exist before wrapping; otherwise the
            // function yields null.
            if (gp != null && gp.getFaction() != null) {
                return new FactionsBoosterGroup(gp.getFaction());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            Faction faction = Factions.getInstance().getFactionById(id);

            if (faction != null) {
                return new FactionsBoosterGroup(faction);
            }

            return null;
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        return loc -> {
            // Claims are stored per chunk, so block coordinates are converted with blockToChunk:
            // block x 37 falls in chunk 2, and block -1 falls in chunk -1.
            Faction faction = Board.getInstance().getFactionAt(new FLocation(loc.getWorldName(), FLocation.blockToChunk(loc.getBlockX()), FLocation.blockToChunk(loc.getBlockZ())));

            if (faction != null) {
                return new FactionsBoosterGroup(faction);
            }

            return null;
        };
    }

    @Override
    public String getName() {
        return "Faction";
    }

}
