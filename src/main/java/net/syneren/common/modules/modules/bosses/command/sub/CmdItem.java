/*
 * Opens a two-level page menu for players. The first level shows one icon per boss type, and
 * clicking an icon opens a second menu with that type's evolver item and drops. Clicking an entry
 * there gives the item to the clicker, runs the drop's prefixed commands and may log the drop. The
 * second level's back button runs "boss item" again, which rebuilds the first level.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CmdItem extends SubCommand<Member> {

    private final BossesModule module;

    public CmdItem(PermissionBase permissionBase, BossesModule module) {
        super("item", permissionBase);
        this.module = module;
        this.setPermission("items");
        this.setUsage("");
        this.setDescription("Open the boss items menu");
    }

    @Override
    public void onCommand(Sender sender, String command, String[] args) {
        // Non-player senders get no reply, because the menu is opened on a Player.
        if (!(sender instanceof Player)) return;
        new PageBuilder<Member>() {
            @Override
            public String getMenuName() {
                return "Boss world - Items";
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> bossTypeItems = new ArrayList<>();
                // One entry per cached boss type; each reads its BossConfiguration from the
                // handler when the menu items are built.
                for (BossType bossType : BossType.CACHE) {
                    BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(bossType);
                    // The icon is the first drop's item, else the evolver item, else a map.
                    ItemStack stack = !configuration.getDrops().isEmpty() && configuration.getDrops().get(0).getItem() != null ? configuration.getDrops().get(0).getItem().clone() : configuration.getEvolverItem() != null ? configuration.getEvolverItem().clone() : new ItemStack(Material.MAP);
                    // The chosen icon is renamed to the type's color prefix and name; working on
                    // clones keeps the configured ItemStacks from being renamed.
                    bossTypeItems.add(new PageItem<>(new ItemBuilder(stack.clone()).setName(bossType.getColorPrefix() + bossType.getName()).addLoreLines().toItemStack(), (clicker, clickType) -> {
                        // Clicking a boss type builds a fresh page menu; it uses the configuration
                        // captured for that icon in the outer loop, so each icon opens its own
                        // type's items.
                        new PageBuilder<Member>() {
                            @Override
                            public String getMenuName() {
                                return "Boss world - Items";
                            }

                            @Override
                            public List<PageItem<Member>> getItems() {
                                List<PageItem<Member>> items = new ArrayList<>();
                                if (configuration.getEvolverItem() != null) {
                                    // When an evolver item is configured, it is the first entry,
                                    // and clicking it adds the configured stack to the clicker's
                                    // inventory.
                                    items.add(new PageItem<>(new ItemBuilder(configuration.getEvolverItem().clone()).addLoreLines("", "&a&lClick here&a to receive item.").toItemStack(), (clicker1, clickType1) -> {
                                        clicker1.playSound(clicker1.getLocation(), Sound.CLICK, 1f, 2f);
                                        clicker1.getInventory().addItem(configuration.getEvolverItem());
                                    }));
                                }
                                for (BossDrop drop : configuration.getDrops()) {
                                    ItemBuilder builder;
                                    if (drop.getItem() != null) {
                                        builder = new ItemBuilder(drop.getItem().clone());
                                    } else {
                                        // A drop with no item is shown as a map whose lore lists
                                        // its raw command strings, each after a blank line.
                                        builder = new ItemBuilder(Material.MAP).hideAttributes();
                                        builder.addLoreLines("&7Commands:");
                                        for (String command : drop.getCommands()) {
                                            builder.addLoreLines("", "&8▪ &7" + command);
                                        }
                                    }
                                    builder.addLoreLines("", "&a&lClick here&a to receive item.");
                                    ItemStack finalStack = builder.toItemStack();
                                    // An entry whose final stack is similar (same type and meta,
                                    // ignoring amount) to one already listed is skipped. Two drops
                                    // with identical items, or a drop equal to the evolver item
                                    // once the lore is added, appear once.
                                    if (items.stream().anyMatch(pagetItem -> pagetItem.getItemStack().isSimilar(finalStack))) continue;
                                    items.add(new PageItem<>(finalStack, (clicker1, clickType1) -> {
                                        clicker1.playSound(clicker1.getLocation(), Sound.CLICK, 1f, 2f);
                                        // Only drops flagged as item drops hand out the item;
                                        // command-only drops act through the loop below.
                                        if (drop.isDropItem()) clicker1.getInventory().addItem(drop.getItem());
                                        for (String command1 : drop.getCommands()) {
                                            // A command prefixed "[ConsoleCommand] " runs as the
                                            // server console and a "[Message] " one is sent to the
                                            // clicker, so "[Message] &aHi" sends "&aHi"; a command
                                            // with any other prefix does nothing.
                                            if (command1.startsWith("[ConsoleCommand] ")) {
                                                command1 = command1.replace("[ConsoleCommand] ", "");
                                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command1);
                                            } else if (command1.startsWith("[Message] ")) {
                                                command1 = command1.replace("[Message] ", "");
                                                Util.msg(clicker1, command1);
                                            }
                                        }
                                        // The log entry uses the member of the player who ran the
                                        // command, looked up through Members.
                                        if (drop.isLogDrop()) {
                                            drop.logDrop(Members.getMember((Player) sender, GlobalMember.class));
                                        }
                                    }));
                                }
                                return items;
                            }

                            @Override
                            public ItemStack getEmptyItem() {
                                // Shown when a boss type has neither an evolver item nor any
                                // drops.
                                return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getWoolData()).setName("No items found :(").toItemStack();
                            }

                            @Override
                            public PageItem<Member> getBackItem() {
                                // Going back runs the command again rather than reopening a stored
                                // menu, so the top level is rebuilt from the current
                                // configurations.
                                return new PageItem<>(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmViNTg4YjIxYTZmOThhZDFmZjRlMDg1YzU1MmRjYjA1MGVmYzljYWI0MjdmNDYwNDhmMThmYzgwMzQ3NWY3In19fQ==").setName("&c⬅ &c&lGo Back").toItemStack(), (clicker1, clickType1) -> {
                                    clicker1.performCommand("boss item");
                                    clicker1.playSound(clicker1.getLocation(), Sound.CLICK, 1f, 2f);
                                });
                            }
                        }.openMenu(clicker, 0);
                        clicker.playSound(clicker.getLocation(), Sound.CLICK, 1f, 2f);
                    }));
                }
                return bossTypeItems;
            }

            @Override
            public ItemStack getEmptyItem() {
                return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getWoolData()).setName("No items found :(").toItemStack();
            }

            @Override
            public PageItem<Member> getBackItem() {
                // The top level has no back button.
                return null;
            }

        }.openMenu((Player) sender, 0);
    }
}
