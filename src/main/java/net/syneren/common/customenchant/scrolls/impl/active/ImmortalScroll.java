/*
 * Defines the Immortal active scroll, registered for both Item.isTool() and Item.isWeapon() items.
 * Its active label and scroll item both depend on Core.getType(): PIKA servers get a red label and
 * a blaze powder item, while other types get a yellow label and a prismarine shard.
 */
package net.syneren.common.customenchant.scrolls.impl.active;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractActiveScroll;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

public class ImmortalScroll extends AbstractActiveScroll {

    public ImmortalScroll() {
        super("Immortal");
        registerScrolls(Item.isTool());
        registerScrolls(Item.isWeapon());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&c&lIMMORTAL";
        }
        return "&e&lIMMORTAL";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(XMaterial.BLAZE_POWDER.parseMaterial()).setName("&c&lImmortal Scroll");
        }
        return new ItemBuilder(XMaterial.PRISMARINE_SHARD.parseMaterial()).setName("&a&lImmortal Scroll");
    }
}
