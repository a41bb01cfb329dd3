package net.syneren.common.modules.modules.classes.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * One entry of a class kit: the item, or the console commands run in its place when set.
 */
public class ClassItemData {

    private final ItemStack item;
    /**
     * This stays null until setCommands is called. The item is fixed at construction, but the
     * commands can be replaced.
     */
    private List<String> commands;

    public ClassItemData(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }
}
