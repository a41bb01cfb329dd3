/*
 * A plain Bukkit event carrying a member and a chunk; it cannot be cancelled.
 */
package net.syneren.common.modules.modules.chunkbuster.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Chunk;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChunkBusterBustChunkEvent extends Event {

    /**
     * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
     * same static list.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Chunk chunk;

    public ChunkBusterBustChunkEvent(Member member, Chunk chunk) {
        this.member = member;
        this.chunk = chunk;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
