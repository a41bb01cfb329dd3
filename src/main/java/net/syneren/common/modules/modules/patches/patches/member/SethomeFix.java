package net.syneren.common.modules.modules.patches.patches.member;

import java.util.Arrays;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class SethomeFix extends Patch {

    public SethomeFix() {
        super("SethomeFix");
    }

    @EventHandler
    public void inAir(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        String[] split = e.getMessage().split(" ");
        // Operators are exempt from both checks.
        if (p.isOp()) return;
        if (inWater(p)) {
            return;
        }
        // Treats the player as grounded when standing in a block lower than a full one, or when
        // the Y coordinate's decimal text ends in one of these fractions, e.g. Y 64.0 or 64.5.
        if(!(onBlock(p) || endsWith(p,".5") || endsWith(p,".0") || endsWith(p,".875") || endsWith(p,".0625"))) {
            for (String cmd : Arrays.asList("home", "sethome", "tpahere", "tpaccept")) {
                // startsWith plus endsWith means the first word must equal "/" + cmd, so "/homes"
                // is not blocked.
                if (split[0].toLowerCase().startsWith("/" + cmd) && split[0].toLowerCase().endsWith("/" + cmd)) {
                    e.setCancelled(true);
                    Util.msg(p,"&c&l(!)&c You may not use /" + cmd + " while in the air.");
                }
            }

        }
    }
    @EventHandler
    public void inWater(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        String[] split = e.getMessage().split(" ");
        if (p.isOp()) return;
        if (!inWater(p)) return;

            for (String cmd : Arrays.asList("home", "sethome", "tpahere", "tpaccept")) {
                if (split[0].toLowerCase().startsWith("/" + cmd) && split[0].toLowerCase().endsWith("/" + cmd)) {
                    e.setCancelled(true);
                    Util.msg(p,"&c&l(!)&c You may not use /" + cmd + " while in the water.");
                }
            }

    }

    private boolean endsWith(Player p, String s) {
        // Compares the decimal string form of Y, so it depends on how Double formats the value.
        return String.valueOf(p.getLocation().getY()).endsWith(s);
    }
    private boolean onBlock(Player p) {
        // Standing on farmland, a bed, a hopper or a snow layer puts the feet inside that block.
        // The block is read on the server, as the client's on-ground flag can lie.
        Material type = p.getLocation().getBlock().getType();
        return type.isSolid() || type == Material.SNOW;
    }
    private boolean inWater(Player p) {
        // Only the block at the feet is checked.
        return p.getLocation().getBlock().isLiquid();
    }

}
