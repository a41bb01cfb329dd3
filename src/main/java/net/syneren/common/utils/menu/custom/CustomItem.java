/*
 * Holds one parsed menu item: its key, source section, slots, and its general, left and right
 * click action lists, plus the click handler and model data set after construction. Lombok @Data
 * supplies the getters that CustomGuiConfig uses.
 */
package net.syneren.common.utils.menu.custom;

import java.util.List;

import lombok.Data;
import lombok.Setter;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

@Data
public class CustomItem<T extends Member> {

    private final String key;
    private final ConfigurationSection item;
    private final List<Integer> slots;
    /**
     * Supplied by CustomGuiConfig.getItems, which gives a parent and its special items the same
     * list objects, so a change to one list shows in all of them.
     */
    private final List<ClickAction> clickActions, leftClickActions, rightClickAction;

    @Setter
    @Nullable
    private ClickHandler<T> clickHandler;

    @Setter
    @Nullable
    private int customModelData;

    public CustomItem(String key, ConfigurationSection item, List<Integer> slots, List<ClickAction> clickActions, List<ClickAction> leftClickActions, List<ClickAction> rightClickAction) {
        this.key = key;
        this.item = item;
        this.slots = slots;
        this.clickActions = clickActions;
        this.leftClickActions = leftClickActions;
        this.rightClickAction = rightClickAction;
    }

}
