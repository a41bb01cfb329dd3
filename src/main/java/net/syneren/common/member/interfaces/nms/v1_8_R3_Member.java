/*
 * Gives a Member a default way to push a raw packet to its client through the server's player
 * connection.
 */
package net.syneren.common.member.interfaces.nms;

import net.syneren.common.member.interfaces.Member;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public interface v1_8_R3_Member extends Member {


    default void sendPacket(Object packet) {
        try {
            if (packet != null) {
                // Only a CraftPlayer exposes the connection handle, so nothing is sent for other
                // player objects or a null packet. Any throwable, including a failed cast to
                // Packet, is printed and swallowed.
                if (this.getPlayer() instanceof CraftPlayer) {
                    PlayerConnection connection = ((CraftPlayer) this.getPlayer()).getHandle().playerConnection;

                    connection.sendPacket((Packet<?>) packet);
                }
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

}
