// Stand-in for a KoTH capper that is one player.
package subside.plugins.koth.captureentities;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import subside.plugins.koth.adapter.Koth;

public class CappingPlayer implements Capper<Player> {

    private final Player player;

    public CappingPlayer(Player player) {
        this.player = player;
    }

    @Override
    public Player getObject() {
        return player;
    }

    @Override
    public String getName() {
        return player.getName();
    }

    @Override
    public List<Player> getAvailablePlayers(Koth koth) {
        List<Player> players = new ArrayList<>();
        if (player.isOnline()) {
            players.add(player);
        }
        return players;
    }
}
