/*
 * Defines a scroll whose display name, id and scroll item depend on the server type from
 * Core.getType(); it overrides only the scroll item, adding no apply logic of its own.
 */
package net.syneren.common.customenchant.scrolls.impl.act;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractActScroll;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

public class CooldownSapphireScroll extends AbstractActScroll {

    public CooldownSapphireScroll() {
        super(Core.getType() == ServerType.PIKA ? "Cooldown Sapphire" : "Cooldown Crystal", "cooldowncrystal");
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        // Each branch matches the name the constructor chose for the same server type.
        if (Core.getType() == ServerType.PIKA)
            return new ItemBuilder(Material.DIAMOND)
                    .setName("&b&lCooldown Sapphire");
        return new ItemBuilder(Material.NETHER_STAR)
                .setName("&e&lCooldown Crystal");
    }
}
