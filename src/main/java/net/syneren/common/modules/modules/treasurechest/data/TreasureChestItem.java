/*
 * One weighted reward of a treasure chest, read from a configuration section. When the item is
 * drawn, its commands are run as actions for the member who opened the chest, and its chance
 * serves as its weight in the chest's pool.
 */
package net.syneren.common.modules.modules.treasurechest.data;

import java.util.List;

import lombok.Data;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;

@Data
public class TreasureChestItem {

    private int id;
    private double chance;
    private List<String> commands;

    /**
     * id, chance and commands are all required, and the first missing key throws before any item
     * is returned.
     */
    public static TreasureChestItem load(ConfigurationSection section) throws ConfigItemNotFoundException {
        TreasureChestItem item = new TreasureChestItem();

        contain(section, "id");
        item.setId(section.getInt("id"));

        contain(section, "chance");
        item.setChance(section.getDouble("chance"));

        contain(section, "commands");
        item.setCommands(section.getStringList("commands"));

        return item;
    }

    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if (!section.contains(item)) {
            // The message names the item's section and the missing key.
            throw new ConfigItemNotFoundException("Treasure Chest Item " + section.getName() + " did not contain a " + item);
        }
    }

    public void open(Member member) {

        // Commands run in list order, each with a new empty PlaceholderBuilder passed along with
        // the member to Util.handleAction.
        for (String cmd : commands) {
            PlaceholderBuilder builder = new PlaceholderBuilder();
            Util.handleAction(cmd, member, builder);
        }

    }
}
