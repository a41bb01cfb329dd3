/*
 * Player right-clicks on tracked spawners are handed to the spawner registry, and a six-row
 * upgrade menu is built from a fixed level-to-slot layout. onSpawnerClick filters the interaction,
 * refuses it while spawners are saving, looks up the spawner, applies a short per-member cooldown
 * and delegates. getUpgradeMenu walks the layout, chooses an icon by whether the spawner has
 * reached each level and whether that level has special metadata, and fills lore through the two
 * lore helpers.
 */
package net.syneren.common.spawners.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.upgrades.SpawnerSpecialMeta;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * The type Spawner click.
 *
 * @param <T> the type parameter
 */
public class SpawnerClick<T extends Spawner> implements Listener {

    private final AbstractSpawners<T> spawners;

    /**
     * Instantiates a new Spawner click.
     *
     * @param spawners the spawners
     */
    public SpawnerClick(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    /**
     * Apply normal lore.
     *
     * @param builder      the builder
     * @param spawner      the spawner
     * @param currentLevel the current level
     * @param slotLevel    the slot level
     */
    public void applyNormalLore(ItemBuilder builder, T spawner, int currentLevel, int slotLevel) {
        String spawnerName = spawner.getName();
        // Every non-special slot gets the same lore; the level line shows the spawner's current
        // level, not the slot's.
        builder.setLore(
                "",
                "&f*&e Price" + "&f 1x " + spawnerName + " Spawner",
                "",
                "&f*&e Spawner Type" + "&f " + spawnerName,
                "&f*&e Current Level" + "&f " + currentLevel);
    }

    /**
     * Apply special lore.
     *
     * @param builder   the builder
     * @param spawner   the spawner
     * @param meta      the meta
     * @param slotLevel the slot level
     */
    public void applySpecialLore(ItemBuilder builder, T spawner, SpawnerSpecialMeta meta, int slotLevel) {
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add("&f*" + "&e Prices:");
        // {type} becomes the spawner name and {exp} the formatted experience value from the meta.
        for (String prices : meta.getPrices()) {
            prices = Util.replacePlaceholder(prices, "{type}", spawner.getName());
            prices = Util.replacePlaceholder(prices, "{exp}", Util.format(meta.getExp()));
            lore.add("&e  -&f " + prices);
        }
        lore.add("");
        lore.add("&f*" + "&e Reward:");
        // Reward lines are computed per spawner by applying the meta's reward function.
        for (String rewards : meta.getRewards().apply(spawner)) {
            lore.add("&e  -&f " + rewards);
        }
        builder.setLore(lore);
    }

    /**
     * Level by slot map.
     *
     * @return the map
     */
    public Map<Integer, Integer> levelBySlot() {
        // Keys are levels 1 to 28; values are chest slots. Each run of four levels fills one
        // column from row four up to row one, moving right across columns one to seven. For
        // example, level 6 is in the second group, second from the bottom, so it maps to slot 29
        // (row 3, column 2). A fresh map is built on each call.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(1, 37);
        map.put(2, 28);
        map.put(3, 19);
        map.put(4, 10);
        map.put(5, 38);
        map.put(6, 29);
        map.put(7, 20);
        map.put(8, 11);
        map.put(9, 39);
        map.put(10, 30);
        map.put(11, 21);
        map.put(12, 12);
        map.put(13, 40);
        map.put(14, 31);
        map.put(15, 22);
        map.put(16, 13);
        map.put(17, 41);
        map.put(18, 32);
        map.put(19, 23);
        map.put(20, 14);
        map.put(21, 42);
        map.put(22, 33);
        map.put(23, 24);
        map.put(24, 15);
        map.put(25, 43);
        map.put(26, 34);
        map.put(27, 25);
        map.put(28, 16);
        return map;
    }

    /**
     * On spawner click.
     *
     * @param e the e
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onSpawnerClick(PlayerInteractEvent e) {
        Member member = Members.getMember(e.getPlayer());
        // Sneaking members are ignored, and so is a click with no member.
        if (member == null || member.isSneaking()) return;
        // Holding any placeable block other than air skips handling; empty hands and non-block
        // items continue.
        if (member.getItemInHand().getType().isBlock() && !member.getItemInHand().getType().equals(Material.AIR)) {
            return;
        }
        final Block clickedBlock = e.getClickedBlock();
        if (clickedBlock == null || !(clickedBlock.getState() instanceof CreatureSpawner) || !e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        // While saving, the interaction is cancelled and the member is told to retry, so nothing
        // reaches the registry mid-save.
        if (spawners.isSaving()) {
            member.msg("&c&l(!)&c Spawners are being saved, try later again.");
            e.setCancelled(true);
            return;
        }
        T spawner = spawners.getSpawner(clickedBlock.getLocation());
        // Unknown spawners are left to normal handling; the event is not cancelled.
        if (spawner == null) return;
        // The stored value is an expiry time. A click at 1000 ms stores 1100, so a second
        // interaction at 1050 is dropped and one at 1100 goes through.
        long ticked = member.getLastTickedNew("SPAWNER_CLICK_COOLDOWN");
        if (ticked > System.currentTimeMillis()) {
            return;
        }
        member.setLastTicked("SPAWNER_CLICK_COOLDOWN", System.currentTimeMillis() + 100L);
        spawners.onSpawnerClick(member, spawner);
    }

    /**
     * Gets upgrade menu.
     *
     * @param spawner the spawner
     * @return the upgrade menu
     */
    public Menu<Member> getUpgradeMenu(T spawner) {
        // Six rows give 54 slots; the highest slot used by the layout is 43.
        Menu<Member> menu = new SynerenMenu<>(Core.getType().getName() + " Spawner Upgrades", 6);
        int level = spawner.getLevel();
        for (Map.Entry<Integer, Integer> map : levelBySlot().entrySet()) {
            int slot = map.getValue();
            int slotLevel = map.getKey();
            // A level counts as unlocked when the spawner's level is at least that level. At level
            // 5, levels 1 to 5 are unlocked and 6 to 28 locked.
            if (level >= map.getKey()) {
                SpawnerSpecialMeta meta = getSpawnerSpecialMetaByLevel(slotLevel);
                if (meta != null) {
                    // The glass colour is appended to a legacy material name; if that does not
                    // match, a plain glass pane is used.
                    ItemBuilder itemUnlocked = new ItemBuilder(XMaterial.matchXMaterial("STAINED_GLASS_PANE:" + meta.getGlassColor()).orElse(XMaterial.GLASS_PANE));
                    itemUnlocked.setName("&eLevel " + slotLevel);
                    applySpecialLore(itemUnlocked, spawner, meta, slotLevel);
                    menu.setItem(itemUnlocked, slot);
                } else {
                    ItemBuilder itemUnlocked = new ItemBuilder(XMaterial.LIME_DYE);
                    itemUnlocked.setName("&eLevel " + slotLevel);
                    applyNormalLore(itemUnlocked, spawner, level, slotLevel);
                    menu.setItem(itemUnlocked, slot);
                }
            } else {
                // Locked special levels use a gray pane but still show their full special lore.
                SpawnerSpecialMeta meta = getSpawnerSpecialMetaByLevel(slotLevel);
                if (meta != null) {
                    ItemBuilder itemLocked = new ItemBuilder(XMaterial.GRAY_STAINED_GLASS_PANE);
                    itemLocked.setName("&eLevel " + slotLevel);
                    applySpecialLore(itemLocked, spawner, meta, slotLevel);
                    menu.setItem(itemLocked, slot);
                } else {
                    ItemBuilder itemLocked = new ItemBuilder(XMaterial.GRAY_DYE);
                    itemLocked.setName("&eLevel " + slotLevel);
                    applyNormalLore(itemLocked, spawner, level, slotLevel);
                    menu.setItem(itemLocked, slot);
                }
            }
        }
        return menu;
    }

    /**
     * Linear scan that returns the first special whose level matches exactly, or null if none
     * does.
     */
    private SpawnerSpecialMeta getSpawnerSpecialMetaByLevel(int level) {
        for (SpawnerSpecialMeta meta : spawners.getSpecials()) {
            if (meta.getLevel() == level) {
                return meta;
            }
        }
        return null;
    }

}
