/*
 * Seeds the module's config with one default suit and a settings section, adding each only when
 * its top-level section is absent. Values go in through addDefault, and item sections go through
 * addItemToFile with a DummyItem builder. The keys written here match the paths
 * MineSuitModule.loadConfig reads, such as suits.<key>.blocks-needed and suits.<key>.helmet.costs.
 */
package net.syneren.common.modules.modules.minesuit;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.config.DummyItem;

import org.bukkit.configuration.file.FileConfiguration;

public class MineSuitConfig extends ModuleConfig {
    public MineSuitConfig(MineSuitModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The check covers the whole suits section, so if even one suit is defined, none of the
        // ruby defaults are added and a deleted ruby suit does not come back.
        if (!file.contains("suits")) {
            file.addDefault("suits.ruby.id", "ruby-suit");
            file.addDefault("suits.ruby.name", "Ruby Suit");
            file.addDefault("suits.ruby.color", "&c");
            // loadConfig reads this as the suit's needed block count, and
            // MineSuitMember.hasEnoughBlocks compares a member's broken blocks for the suit
            // against it.
            file.addDefault("suits.ruby.blocks-needed", 10000);
            addItemToFile("suits.ruby.helmet.item",
                    DummyItem.Builder()
                            .material("DIAMOND_HELMET")
                            .name("&c&lRuby Helmet")
            );
            file.addDefault("suits.ruby.helmet.costs", 50);
            addItemToFile("suits.ruby.chestplate.item",
                    DummyItem.Builder()
                            .material("DIAMOND_CHESTPLATE")
                            .name("&c&lRuby Chestplate")
            );
            file.addDefault("suits.ruby.chestplate.costs", 50);
            addItemToFile("suits.ruby.leggings.item",
                    DummyItem.Builder()
                            .material("DIAMOND_LEGGINGS")
                            .name("&c&lRuby Leggings")
            );
            file.addDefault("suits.ruby.leggings.costs", 50);
            addItemToFile("suits.ruby.boots.item",
                    DummyItem.Builder()
                            .material("DIAMOND_BOOTS")
                            .name("&c&lRuby Boots")
            );
            file.addDefault("suits.ruby.boots.costs", 50);
            // loadConfig keeps the menu icon as a ConfigItem rather than building an ItemStack, so
            // fields such as the slot stay available to whatever shows the menu.
            addItemToFile("suits.ruby.menu-icon",
                    DummyItem.Builder()
                            .material("DIAMOND_CHESTPLATE")
                            .name("&c&lRuby Suit")
                            .lore("&a&lClick here&a to purchase")
                            .slot(10)
            );
            file.addDefault("suits.ruby.currency.single", "Ruby");
            file.addDefault("suits.ruby.currency.plural", "Rubies");
            // MineSuitModule.getFromCurrency matches items against the stack built from this
            // section, and optional currency.alias entries add further items that also match.
            addItemToFile("suits.ruby.currency.item",
                    DummyItem.Builder()
                            .material("PLAYER_HEAD")
                            .playerhead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzIwZWYwNmRkNjA0OTk3NjZhYzhjZTE1ZDJiZWE0MWQyODEzZmU1NTcxODg2NGI1MmRjNDFjYmFhZTFlYTkxMyJ9fX0=")
                            .name("&c&lRuby")
                            .lore("&7A rare crystal found while", "&7mining. Use this &ccrystal &7to", "&7unlock Mine Suits&7.")
            );
        }
        // onEnable reads use-storage and registers the storage command only when it is true.
        if (!file.contains("settings")) {
            file.addDefault("settings.use-storage", false);
        }
    }

}
