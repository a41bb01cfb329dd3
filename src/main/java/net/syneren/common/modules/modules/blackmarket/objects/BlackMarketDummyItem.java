/*
 * Built empty and filled through the setters that @Data generates, then asked for an ItemStack
 * each time a menu is drawn. getItem looks up material and amount in the item database reached
 * through EssAPI, fills name and each lore line with the viewer's placeholders, and returns null
 * whenever any step fails.
 */
package net.syneren.common.modules.modules.blackmarket.objects;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.inventory.ItemStack;

/**
 * A decorative menu item from the config; its name and lore are filled with the viewer's
 * placeholders each time it is drawn.
 */
@Data
public class BlackMarketDummyItem {

    private String key;
    private int slot;
    private String material;
    private int amount;
    private String name;
    private List<String> lore;

    public ItemStack getItem(BlackMarketModule module, Member member) {
        // Any exception, such as an unknown material or a null lore list, is caught; the caller
        // gets null and must skip the slot, and the cause is logged only at debug level.
        try {
            return new ItemBuilder(EssAPI.getEss().getItemDb().get(this.material, this.amount))
                    .setName(CommonPlaceholders.replacePlaceholder(this.name, member))
                    .setLore(this.lore.stream().map(l -> CommonPlaceholders.replacePlaceholder(l, member)).collect(Collectors.toList()))
                    .toItemStack();
        } catch (Exception e) {
            Logger.debug("[" + module.getName() + ":BlackMarketDummyItem] Cannot get item for key: " + this.key);
            return null;
        }
    }
}
