/*
 * Defines the White active scroll, registered for Item.isAll() items and shown as a paper item on
 * every server type. Only the active label depends on Core.getType(), and canBeToggled reports
 * false for this scroll.
 */
package net.syneren.common.customenchant.scrolls.impl.active;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractActiveScroll;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

public class WhiteScroll extends AbstractActiveScroll {

    public WhiteScroll() {
        super("White");
        registerScrolls(Item.isAll());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&f&lSECURED";
        }
        return "&f&lPROTECTED";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(Material.PAPER).setName("&e&lWhite Scroll");
    }

    @Override
    public boolean canBeToggled() {
        return false;
    }
}
