// Stand-in for whoever caps a KoTH (a player, or a group the object stands for).
package subside.plugins.koth.captureentities;

import java.util.List;

import org.bukkit.entity.Player;

import subside.plugins.koth.adapter.Koth;

public interface Capper<T> {

    T getObject();

    String getName();

    List<Player> getAvailablePlayers(Koth koth);
}
