/*
 * Defines an active scroll registered for Item.isAll() items whose name, active label and item
 * name change with Core.getType(). Both server types use a bone as the scroll item.
 */
package net.syneren.common.customenchant.scrolls.impl.active;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractActiveScroll;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

public class RevivalBoneScroll extends AbstractActiveScroll {

    public RevivalBoneScroll() {
        // Only the display name depends on server type; the three aliases after it are passed
        // unchanged for every type.
        super((Core.getType()==ServerType.PIKA) ? "Revival Bone" : "Resurrection Bone", "resurrectionbone", "resurrection", "revivalbone");
        registerScrolls(Item.isAll());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&f&lREVIVAL";
        }
        return "&f&lSECURED";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(XMaterial.BONE).setName("&e&lRevival Bone");
        }
        return new ItemBuilder(XMaterial.BONE).setName("&e&lResurrection Bone");
    }
}
