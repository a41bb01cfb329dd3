/*
 * Bukkit event carrying the member who bought a mystery-man item and that item; listeners read
 * both through the Lombok getters. getHandlers returns the single static handler list shared by
 * every instance.
 */
package net.syneren.common.modules.modules.mysteryman.events;

import lombok.Getter;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mysteryman.model.IMysteryItem;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class MemberPurchasesMysteryManItemEvent extends Event {

    @Getter
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final IMysteryItem item;

    public MemberPurchasesMysteryManItemEvent(Member member, IMysteryItem item) {
        this.member = member;
        this.item = item;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }
}
