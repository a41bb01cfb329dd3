/*
 * Maps the clans API onto booster groups keyed only by a numeric clan id. Either a player's clan
 * id or an id string parsed as a long becomes a new SynerenSlothBoosterGroup.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.SynerenSlothBoosterGroup;
import net.syneren.common.utils.LazyLocation;
import net.raldenix.sloth.bukkit.clans.ClanBukkit;
import net.raldenix.sloth.common.clans.members.CommonClanPlayer;

import org.bukkit.entity.Player;

public class SynerenSlothBoosterHook implements BoosterGroupHook {
    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            CommonClanPlayer clanPlayer = ClanBukkit.getApi().getPlayer(player.getUniqueId());
            // A player without a record, or without a clan, yields null.
            if (clanPlayer != null && clanPlayer.hasClan()) {
                return new SynerenSlothBoosterGroup(clanPlayer.getClanId());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            try {
                long clanId = Long.parseLong(id);
                // Any parseable id yields a group without checking that the clan exists: "42"
                // gives a group for clan 42, while "abc" prints a stack trace and yields null.
                return new SynerenSlothBoosterGroup(clanId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        // Returns no function at all rather than one that yields null, so a caller must check the
        // function itself before applying it.
        return null;
    }

    @Override
    public String getName() {
        return "Clan";
    }
}
