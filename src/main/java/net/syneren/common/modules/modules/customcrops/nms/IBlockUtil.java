/*
 * Declares the version-specific operations for showing fake blocks and textured skulls to members
 * through raw packets, and for attaching or removing a player's packet handler. Packets travel as
 * plain Object values so callers never touch server-internal types.
 */
package net.syneren.common.modules.modules.customcrops.nms;

import java.util.Collection;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public interface IBlockUtil {

    Object createBlockPacket(Location loc, Material material, byte data);
    
    Object createTitleEntitySkull(Location location, String skin);

    void setPacketSkullBlock(Member member, Location loc, Object tileEntitySkull);

    void setPacketSkullBlock(Member member, Location loc, String skin);

    void sendPacket(Object packet, Member... members);

    /**
     * Copies the collection into an array and defers to the varargs overload, so both forms behave
     * the same.
     */
    default void sendPacket(Object packet, Collection<Member> members) {
        sendPacket(packet, members.toArray(new Member[0]));
    }
    
    void injectHandler(Player player);

    void ejectHandler(Player player);
}
