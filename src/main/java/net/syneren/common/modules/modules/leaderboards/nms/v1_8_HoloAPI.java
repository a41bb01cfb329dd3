/*
 * Implements the hologram API for the v1_8 server classes. Handler injection and removal go to
 * v1_8_HoloInteractHandler, and holograms are built as v1_8_Hologram instances. It holds no state.
 */
package net.syneren.common.modules.modules.leaderboards.nms;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.leaderboards.holo.HoloAPI;
import net.syneren.common.modules.modules.leaderboards.holo.HologramClickCallback;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class v1_8_HoloAPI implements HoloAPI {

    @Override
    public void injectHandler(Member member) {
        // The handler works on the Bukkit player, so the member is unwrapped first.
        v1_8_HoloInteractHandler.injectHandler(member.getPlayer());
    }

    @Override
    public void ejectHandler(Player player) {
        v1_8_HoloInteractHandler.ejectHandler(player);
    }

    @Override
    public IHologram createHolo(Location location, List<String> content, HologramClickCallback callback) {
        return new v1_8_Hologram(location, content, callback);
    }
}
