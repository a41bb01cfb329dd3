// Stand-in for a running KoTH: the one player alone in the area caps it; leaving resets; holding it for the capture time wins.
package subside.plugins.koth.adapter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import subside.plugins.koth.captureentities.CappingPlayer;
import subside.plugins.koth.events.KothChestCreationEvent;
import subside.plugins.koth.events.KothEndEvent;
import subside.plugins.koth.events.KothLeftEvent;

public class RunningKoth {

    private final Koth koth;
    private CappingPlayer capper;
    private int secondsCapped;

    public RunningKoth(Koth koth) {
        this.koth = koth;
    }

    public Koth getKoth() {
        return koth;
    }

    /** One second of the koth; true when it has ended. */
    public boolean tick() {
        List<Player> inside = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (koth.isInArea(player.getLocation())) {
                inside.add(player);
            }
        }
        if (capper != null && !inside.contains(capper.getObject())) {
            Bukkit.getPluginManager().callEvent(new KothLeftEvent(koth, capper, secondsCapped));
            capper = null;
            secondsCapped = 0;
        }
        if (capper == null && inside.size() == 1) {
            capper = new CappingPlayer(inside.get(0));
        }
        if (capper == null) {
            return false;
        }
        if (++secondsCapped < koth.getCaptureTime()) {
            return false;
        }
        koth.setLastWinner(capper);
        Bukkit.getPluginManager().callEvent(new KothEndEvent(this, capper, EndReason.WON));
        Bukkit.broadcastMessage(capper.getName() + " has won KoTH " + koth.getName() + "!");
        Loot loot = koth.getLootChest(koth.getLoot());
        if (loot != null) {
            KothChestCreationEvent event = new KothChestCreationEvent(koth, copy(loot.getInventory().getContents()));
            Bukkit.getPluginManager().callEvent(event);
            for (ItemStack item : event.getLoot()) {
                if (item != null) {
                    capper.getObject().getInventory().addItem(item);
                }
            }
        }
        return true;
    }

    private static ItemStack[] copy(ItemStack[] items) {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }

    public int getMaxTime() {
        return koth.getCaptureTime();
    }

    public enum EndReason {
        WON,
        GRACEFUL,
        FORCED
    }
}
