/*
 * Implements "totem" by opening a paged menu with one entry per BossTotem in CACHE. Clicking an
 * entry plays a click sound and adds that totem's item to the clicker's inventory. An empty cache
 * shows a red glass pane placeholder.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosstotem.BossTotem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CmdTotem extends SubCommand<Member> {

    private final BossesModule module;
    public CmdTotem(PermissionBase permissionBase, BossesModule module) {
        super("totem",permissionBase);
        this.module = module;
        setPermission("totem");
        setUsage("");
        setDescription("Open the boss totem ui");

    }


    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // An anonymous PageBuilder supplies the title, items, placeholder and back item for the
        // menu.
        PageBuilder<Member> builder = new PageBuilder<Member>() {

            @Override
            public String getMenuName() {
                return "Boss world - Summoners";
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();
                for (BossTotem totem : BossTotem.CACHE) {
                    // The hint lore is added to a clone, so the cached totem item is not changed
                    // by building the display entry.
                    items.add(new PageItem<Member>(new ItemBuilder(totem.getItem().clone()).addLoreLines(
                            "", "&a&lClick &ato obtain this item."
                    ).toItemStack(), (clicker, clickType) -> {
                        // Volume 1 and pitch 2 are passed to playSound.
                        clicker.playSound(clicker.getLocation(), Sound.CLICK, 1,
                                2);
                        clicker.getInventory().addItem(totem.getItem());
                    }));
                }
                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                // Shown when getItems returns no totems.
                return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getWoolData()).setName("No summoners found :(").toItemStack();
            }

            @Override
            public PageItem<Member> getBackItem() {
                return null;
            }
        };

        // The menu opens on page 0, with the sender cast to Player.
        builder.openMenu((Player)sender, 0);
    }
}
