/*
 * Lets other code tell the walls module whether a chunk counts as a cannon chunk.
 */
package net.syneren.common.modules.modules.fortifiedwalls;

import net.syneren.common.utils.ChunkPosition;

public interface FortifiedWallsHook {

    /**
     * Returning false selects the wall limits; with no hook set, the cannon limits apply.
     */
    boolean isCannonChunk(ChunkPosition chunkPosition);

}
