/*
 * Opens a management menu where a player picks the boss spawn rate and drop rate from their enum
 * values. A shared function turns each value into one item that marks the current choice. Clicking
 * a different value stores it in the module's BossSettings, writes its name under
 * settings.spawn_rate or settings.drop_rate and saves the config. The menu then reopens, so every
 * item is rebuilt.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import java.util.function.Function;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossSettings;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class CmdManage extends SubCommand<Member> {

    private BossesModule module;

    public CmdManage(PermissionBase permissionBase, BossesModule module) {
        super("manage", permissionBase);
        this.module = module;
        this.setUsage("");
        this.setDescription("Open the manage ui");
        this.setPermission("manage");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!module.getConfig().getBoolean("boss-logic")) {
            commandSender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }
        if (!(commandSender instanceof Player)) return;
        openMenu((Player)commandSender);
    }

    /**
     * A new menu is built on each call; spawn rates fill consecutive slots from 10 and drop rates
     * from 19, in enum order.
     */
    private void openMenu(Player player) {
        SynerenMenu<Member> menu = new SynerenMenu<>("Boss Management", 4);

        int slot = 10;
        for (BossSettings.SpawnRate value : BossSettings.SpawnRate.values()) {
            PageItem<Member> pageItem = function.apply(value);
            menu.addMenuClick(pageItem.itemStack, pageItem.menuClick, slot++);
        }

        slot = 19;
        for (BossSettings.DropRate value : BossSettings.DropRate.values()) {
            PageItem<Member> pageItem = function.apply(value);
            menu.addMenuClick(pageItem.itemStack, pageItem.menuClick, slot++);
        }

        menu.openMenu(player);
    }

    // Builds the menu item for a spawn or drop rate option; clicking it selects that rate and saves the config
    private Function<BossSettings.NameRateEnum, PageItem<Member>> function = getNameRate -> {
        // The lambda reads module only when it is applied, so creating it in a field initializer,
        // before the constructor sets module, works. selected is the ordinal of the current
        // setting of the same rate kind.
        int selected; if (getNameRate.getClass() == BossSettings.SpawnRate.class) selected = module.getBossSettings().getSpawnRate().ordinal(); else selected = module.getBossSettings().getDropRate().ordinal();
        ItemBuilder builder;
        // SpawnRate becomes "spawnrate" and then "spawn", which the lore text uses.
        String rateType = getNameRate.getClass().getSimpleName().toLowerCase().replace("rate","");
        // Ordinal 0 is the off option, shown as clay: green when selected, black otherwise.
        if (getNameRate.ordinal() == 0) {
            String[] lore = new String[]{"", "&7Turn " + rateType + " completely off.", ""};
            if (selected == 0) builder = new ItemBuilder(Material.STAINED_CLAY, 1, DyeColor.GREEN.getWoolData()).setName("&a" + getNameRate.getName()).addLoreLines(lore);
            else builder = new ItemBuilder(Material.STAINED_CLAY, 1, DyeColor.BLACK.getWoolData()).setName("&c" + getNameRate.getName()).addLoreLines(lore);
        } else {
            String[] lore = new String[]{"", "&7Set " + rateType + " rate to " + getNameRate.getColor() + (getNameRate.getRate() * 100.0F)+"%", ""};
            // Higher options are panes that fill like a bar: with ordinal 2 selected, ordinals 1
            // and 2 are green and 3 is red. The lore shows the rate times 100, so 0.25 reads
            // "25.0%".
            if (selected >= getNameRate.ordinal()) builder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.GREEN.getWoolData()).setName("&a" + getNameRate.getName()).addLoreLines(lore);
            else builder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getWoolData()).setName("&c" + getNameRate.getName()).addLoreLines(lore);
        }
        builder.hideAttributes();
        if (selected == getNameRate.ordinal()) {
            builder.addLoreLines("&a&lSelected");
        } else {
            builder.addLoreLines("&a&lClick &ato select");
        }
        return new PageItem<>(builder.toItemStack(), (clicker, clickType) -> {
            // selected is fixed when the item is built, so clicking the current choice again only
            // plays a sound.
            if (selected == getNameRate.ordinal()) {
                clicker.playSound(clicker.getLocation(), Sound.ENDERMAN_TELEPORT, 1f, 0f);
            } else {
                clicker.playSound(clicker.getLocation(), Sound.NOTE_PLING, 1f, 2f);

                if (getNameRate.getClass() == BossSettings.SpawnRate.class) {
                    module.getBossSettings().setSpawnRate((BossSettings.SpawnRate) getNameRate);
                    module.getConfig().set("settings.spawn_rate", getNameRate.name());
                } else {
                    module.getBossSettings().setDropRate((BossSettings.DropRate) getNameRate);
                    module.getConfig().set("settings.drop_rate", getNameRate.name());
                }
                module.getConfig().saveConfig();
            }
            // Reopening in both cases rebuilds the items against the settings just saved.
            openMenu(clicker);
        });
    };

}
