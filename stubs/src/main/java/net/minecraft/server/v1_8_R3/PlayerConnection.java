// Stand-in for the Minecraft 1.8.8 server's player connection; every packet sent is kept and printed.
package net.minecraft.server.v1_8_R3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

public class PlayerConnection implements PacketListener {
    public final EntityPlayer player;
    public final NetworkManager networkManager = new NetworkManager();
    private final List<Packet<?>> sentPackets = new CopyOnWriteArrayList<>();

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    /**
     * The packet passes the channel's handlers; what comes out is kept and printed as
     * "[NAME] (kind) content".
     */
    public void sendPacket(Packet<?> packet) {
        if (packet == null) return;
        for (Object out : networkManager.send(packet)) {
            if (!(out instanceof Packet)) continue;
            sentPackets.add((Packet<?>) out);
            player.world.getServer().print("[" + player.getProfile().getName() + "] " + player.world.getServer().shown(out.toString()));
        }
    }

    /**
     * Stand-in only: the packets this player got, oldest first.
     */
    public List<Packet<?>> getSentPackets() {
        return sentPackets;
    }

    public boolean isDisconnected() {
        return !((org.bukkit.entity.Player) player.getBukkitEntity()).isOnline();
    }

    public void teleport(Location location) {
        player.getBukkitEntity().teleport(location);
    }
}
