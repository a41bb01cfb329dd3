/*
 * Provides a base for requirements built from a list of items, each given in the "items" config
 * list as "<key> [amount]", where the key names an item in the module settings. loadFromConfig
 * turns each entry into an ItemStack and collects it in requiredItems. getLore then renders the
 * subclass description once per collected item. A missing "items" key aborts loading, but an
 * unknown key only skips that entry, and a bad amount falls back to a default.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractLevelRequirementItem extends LevelRequirement {

    /**
     * Filled only by loadFromConfig, which appends and never clears, so entries build up if
     * loading runs more than once; getRequiredItems hands out this same list.
     */
    private final List<ItemStack> requiredItems = Lists.newArrayList();

    public AbstractLevelRequirementItem(String identifier) {
        super(identifier);
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // The amount is read as for any requirement, then the "items" list.
        super.loadFromConfig(module, config);
        // Unlike the optional keys of other requirements, the item list is mandatory and its
        // absence fails the whole load.
        if (!config.contains("items")) {
            throw new UnsupportedOperationException("No items section found in config for player level requirements");
        }

        for (String type : config.getStringList("items")) {
            // The first space-separated token is the settings key; for "diamond 5" the key is
            // "diamond" and the amount token is "5".
            String itemType = type.split(" ")[0];
            ConfigItem item = module.getSettings().getItem(itemType);
            if (item == null) {
                Logger.red("[PlayerLevel] Skipping item "
                        + itemType + " because it is not defined in placeholder-items.");
                continue;
            }

            // The default amount is the configured item's own amount, or 1 when that is unset; for
            // example, "diamond" alone with no configured amount gives 1.
            int amount = item.getAmount() == null ? 1 : item.getAmount();
            if (type.split(" ").length >= 2) {
                try {
                    // A non-numeric second token such as "diamond many" is ignored, and the
                    // default from above is kept.
                    amount = Integer.parseInt(type.split(" ")[1]);
                } catch (NumberFormatException ignored) {
                }
            }

            ItemStack itemStack = ItemBuilder.of(item).setAmount(amount).clone().toItemStack();
            requiredItems.add(itemStack);
        }
    }

    @Override
    public List<String> getLore(LevelEntity entity, Member member) {
        List<String> lore = Lists.newArrayList();
        // One lore line is built per required item, each with its own {z} item name and amount and
        // the requirement's {x} amount. An empty list yields no lore.
        for (ItemStack itemStack : getRequiredItems()) {
            // getPlaceholders is called once per item, so each line appends its own {z} and {x} to
            // a builder obtained for that line alone.
            PlaceholderBuilder placeholders = getPlaceholders(entity, member);
            placeholders.append("{z}", ItemNames.lookupWithAmount(itemStack)).append("{x}", Util.format(getAmount()));

            lore.add(Util.color(Util.placeholder(getDescription(), placeholders)));
        }

        return lore;
    }

    /**
     * Returns the live internal list, so callers see items added by later loads.
     */
    public List<ItemStack> getRequiredItems() {
        return requiredItems;
    }

}
