/*
 * Registers the sand bot module's default configuration: general settings, one bot type, menu
 * layout, the items used to place and manage bots, and player messages. Each group is registered
 * only when its key is missing, so values already in the file stay as they are. Head items depend
 * on the server version: newer servers get a player head and older ones get the legacy skull item.
 * Afterwards the defaults are copied into the file, saved and reloaded, so later reads see them.
 */
package net.syneren.common.modules.modules.sandbot;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class SandBotConfig extends ModuleConfig {

    public SandBotConfig(SandBotModule module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig(){
        FileConfiguration file = getFileConfiguration();

        defaultHeader();

        // The fast deposit and withdraw amounts are defaulted only together with spawn-blocks. A
        // file that already has spawn-blocks but lacks these two amounts gets neither.
        if(!file.contains("settings.spawn-blocks")){
            file.addDefault("settings.spawn-blocks", Material.SANDSTONE.name());
            file.addDefault("settings.fast-deposit-amount", 1000);
            file.addDefault("settings.fast-withdraw-amount", 1000);
        }

        // Seeds a single type named normal, with pricePerBlock on, dropPrice 20, radius 12 and
        // timer 20. It is added only when the file has no types section at all.
        if(!file.contains("types")){
            file.addDefault("types.normal.name", "Sand Bot");
            file.addDefault("types.normal.pricePerBlock", true);
            file.addDefault("types.normal.dropPrice", 20);
            file.addDefault("types.normal.displayName", "&e&lSand Bot");
            file.addDefault("types.normal.radius", 12);
            file.addDefault("types.normal.timer", 20);
        }

        if(!file.contains("menu")){
            file.addDefault("menu.gui-title", "Sand Bot");
            file.addDefault("menu.gui-size", 3);
        }

        // Menu buttons are written only when no menu.items section exists. Material.valueOf
        // resolves the head by name at run time, so that constant is not needed at compile time.
        // Older servers get the skull item with data value 3 instead.
        if(!file.contains("menu.items")){
            if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                addItemStack(new ItemBuilder(Material.valueOf("PLAYER_HEAD")));
            }else {
                addItemStack(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3));
            }
        }

        // Bot Item
        if(!file.contains("items.bot-item")){
            // Same version split as the menu buttons. Both branches write the same name, lore and
            // skull string and differ only in the base item.
            if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                // The placeholders in braces are stored as literal text in the configuration.
                addItemToFile("items.bot-item", new ItemBuilder(Material.valueOf("PLAYER_HEAD"))
                        .setName("{sandbot_type_displayname}")
                        .addLoreLines("&7Place down this &eSand Bot&7 to start",
                                "&7generating sand underneath every {sandbot_blocktype}",
                                "&7block in a radius of &b{sandbot_radius} &7blocks.",
                                "",
                                "&a&lPlace to get started"
                        )
                        .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGE1Y2ZlZGUzNTI4YmExZGJlNGRhMTFkMjFlMzhjYmVhOTk3MmI1NWJkYjViYTUwZDFjYzc1NGMyZTA0MDQ4ZiJ9fX0=")
                        .toConfigItem()
                );
            }else{
                addItemToFile("items.bot-item", new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                        .setName("{sandbot_type_displayname}")
                        .addLoreLines("&7Place down this &eSand Bot&7 to start",
                                "&7generating sand underneath every {sandbot_blocktype}",
                                "&7block in a radius of &b{sandbot_radius} &7blocks.",
                                "",
                                "&a&lPlace to get started"
                        )
                        .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGE1Y2ZlZGUzNTI4YmExZGJlNGRhMTFkMjFlMzhjYmVhOTk3MmI1NWJkYjViYTUwZDFjYzc1NGMyZTA0MDQ4ZiJ9fX0=")
                        .toConfigItem()
                );
            }
        }

        if(!file.contains("items.no-bots-item")){
            // The pane material comes from the compatibility API instead of a fixed constant and
            // uses data value 14; the item sits in slot 22.
            addItemToFile("items.no-bots-item", new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlassPane(), 1, (byte) 14)
                    .setName("&c&lNo Sand Bots")
                    .addLoreLines("&7Your Faction does not have",
                            "&7any &eSand Bots&7 placed")
                    .setSlot(22)
                    .toConfigItem()
            );

        }

        if(!file.contains("items.menu-bot-item")){
            // Only the lore is defaulted for the per-bot menu entry. Its placeholders cover world,
            // coordinates, status and balance.
            file.addDefault("items.menu-bot-item.lore", Arrays.asList(
                    "",
                    "&7This &eSand Bot &7belongs to",
                    "&7your &eFaction&7.",
                    "",
                    " &6▪ &7World: &e{sandbot_world}",
                    " &6▪ &7X: &e{sandbot_xcoord}",
                    " &6▪ &7Y: &e{sandbot_ycoord}",
                    " &6▪ &7Z: &e{sandbot_zcoord}",
                    "",
                    " &8▪ &7Status: &r{sandbot_status}",
                    " &8▪ &7Balance: &a${sandbot_balance}",
                    "",
                    "&a&lClick here&a to manage"));
        }

        addMessage("no-faction", "&c&l(!)&c You must be in a faction in order to place a Sand Bot.");
        addMessage("own-claims", "&c&l(!)&c You can only place Sand Bots in your own claims.");
        addMessage("place-noperms", "&c&l(!)&c You are not allowed to place Sand Bots in your faction.");
        addMessage("pickup-noperms", "&c&l(!)&c You are not allowed to pickup Sand Bots in your faction.");
        addMessage("pickup-withdraw", "&c&l(!)&c You are not allowed to withdraw money from Sand Bots in your faction.");
        addMessage("pickup-deposit", "&c&l(!)&c You are not allowed to deposit money to Sand Bots in your faction.");
        addMessage("deposit-notenough", "&c&l(!)&c You can not afford this deposit.");
        addMessage("withdraw-notenough", "&c&l(!)&c Your sandbot can not afford this withdraw.");
        addMessage("withdraw-start", "&a&l(!)&a Type an amount to withdraw. Type `cancel` to stop.");
        addMessage("withdraw-success", "&a&l(!)&a Withdrew ${amount} from the Sand Bot.");
        addMessage("deposit-success", "&a&l(!)&a Deposit ${amount} to the Sand Bot.");
        addMessage("deposit-start", "&a&l(!)&a Type an amount to deposit. Type `cancel` to stop.");
        addMessage("open-noperms", "&c&l(!)&c You are not allowed to use Sand Bots in your faction.");

        // copyDefaults(true) makes Bukkit copy every registered default into the file's values, so
        // saveConfig writes them out; reloadConfig then reads the saved file back.
        file.options().copyDefaults(true);

        saveConfig();
        reloadConfig();
    }

    /**
     * Writes five menu buttons from one shared builder. Each entry sets the skull string, name,
     * slot and lore on that builder before converting it, so only the material chosen by the
     * caller carries into all five. Enable and disable both use slot 10, balance uses 12, info
     * uses 14 and pickup uses 16.
     */
    private void addItemStack(ItemBuilder itemBuilder){
        addItemToFile("menu.items.on", itemBuilder.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTkyZTMxZmZiNTljOTBhYjA4ZmM5ZGMxZmUyNjgwMjAzNWEzYTQ3YzQyZmVlNjM0MjNiY2RiNDI2MmVjYjliNiJ9fX0=")
                .setName("&a✔ &lEnable Sand Bot")
                .setSlot(10)
                .addLoreLines("&7Your &eSand Bot &7is currently &cdisabled&7.",
                        "",
                        "&a&lClick here&a to enable"
                )
                .toConfigItem()
        );

        // Shares slot 10 with the enable entry above, and its lore describes the bot as enabled.
        addItemToFile("menu.items.off", itemBuilder.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmViNTg4YjIxYTZmOThhZDFmZjRlMDg1YzU1MmRjYjA1MGVmYzljYWI0MjdmNDYwNDhmMThmYzgwMzQ3NWY3In19fQ==")
                .setName("&c✖ &lDisable Sand Bot")
                .setSlot(10)
                .setLore("&7Your &eSand Bot &7is currently &aenabled&7.",
                        "",
                        "&a&lClick here&a to disable"
                )
                .toConfigItem()
        );

        // The balance button's lore names three actions: left click to deposit, right click to
        // withdraw, and shift click to enter an amount, with placeholders for balance, deposit and
        // withdraw.
        addItemToFile("menu.items.money", itemBuilder.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTM2ZTk0ZjZjMzRhMzU0NjVmY2U0YTkwZjJlMjU5NzYzODllYjk3MDlhMTIyNzM1NzRmZjcwZmQ0ZGFhNjg1MiJ9fX0=")
                .setName("&e&lSand Bot Balance")
                .setSlot(12)
                .setLore("&7A &eSand Bot &7needs money in order",
                        "&7to produce sand.",
                        "",
                        " &2▪ &7Current Balance: &a${sandbot_balance}",
                        "",
                        "&a&lLeft click here&a to deposit ${sandbot_deposit}",
                        "&a&lRight click here&a to withdraw ${sandbot_withdraw}",
                        "&a&lShift Click here&a to specify an amount"
                )
                .toConfigItem()
        );

        addItemToFile("menu.items.pickup", itemBuilder.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2VkMWFiYTczZjYzOWY0YmM0MmJkNDgxOTZjNzE1MTk3YmUyNzEyYzNiOTYyYzk3ZWJmOWU5ZWQ4ZWZhMDI1In19fQ")
                .setName("&e&lPick up Sand Bot")
                .setSlot(16)
                .setLore(
                        "",
                        "&a&lClick here&a to pickup"
                )
                .toConfigItem()
        );

        // Written after pickup but placed at slot 14, so it sits between the balance and pickup
        // buttons in the menu.
        addItemToFile("menu.items.info", itemBuilder.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGQxOWM2ODQ2MTY2NmFhY2Q3NjI4ZTM0YTFlMmFkMzlmZTRmMmJkZTMyZTIzMTk2M2VmM2IzNTUzMyJ9fX0=")
                .setName("&e&lSand Bot Info")
                .setSlot(14)
                .setLore("",
                        " &6▪ &7Radius: &e{sandbot_radius}",
                        " &6▪ &7Spawns underneath: &e{sandbot_blocktype}"
                )
                .toConfigItem()
        );
    }

}
