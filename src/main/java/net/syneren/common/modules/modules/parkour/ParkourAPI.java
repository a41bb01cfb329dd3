/*
 * Operations that run a member's parkour attempt: starting it, completing it normally or forced,
 * stopping it, recording a checkpoint from a block, and teleporting back to the checkpoint.
 */
package net.syneren.common.modules.modules.parkour;

import org.bukkit.block.Block;

public interface ParkourAPI {

	void startParkour(Parkour parkour, ParkourMember member);

	void completeParkour(ParkourMember member);

	void completeParkour(ParkourMember member, boolean forced);

	void stopParkour(ParkourMember member);

	void setCheckpoint(Block block, ParkourMember member);

	void teleportCheckpoint(ParkourMember member);

}
