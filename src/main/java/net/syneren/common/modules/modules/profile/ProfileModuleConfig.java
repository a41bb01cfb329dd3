/*
 * Supplies default profile menu settings: a title showing the player name, a size, a player-head
 * item at slot 4 and an emerald balance item at slot 10.
 */
package net.syneren.common.modules.modules.profile;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class ProfileModuleConfig extends ModuleConfig {
    public ProfileModuleConfig(ProfileModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when no menu section exists, so an existing edited layout is
        // left alone.
        if (!file.contains("menu")) {
            file.addDefault("menu.title", "Profile ({player})");
            file.addDefault("menu.size", 4);

            addItemToFile("menu.item.player", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setSlot(4)
                    .setSkullOwner("{player}")
                    .setName("&e&l{player}")
                    .toConfigItem());

            // {stat_common.balance} follows ProfileCommand's {stat_<identifier>} pattern, so it
            // matches a stat whose identifier lowercases to common.balance.
            addItemToFile("menu.item.money", new ItemBuilder(Material.EMERALD)
                    .setSlot(10)
                    .setName("&a&lBalance of {player}")
                    .setName("&7Balance: &2$&a{stat_common.balance}")
                    .toConfigItem());
        }
    }
}
