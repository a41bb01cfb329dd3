/*
 * Static helpers that build and edit Bukkit item stacks and list groups of materials. Every
 * getItem overload fills in defaults and ends in the six-argument builder, which switches to a
 * skull when a player name is given and then sets a colored name and lore. Other helpers change an
 * existing stack in place, hand items to a player, or hide item flags. The is-methods build a new
 * material list on each call, and the larger groups are made by concatenating the smaller ones.
 */
package net.syneren.common.utils.item;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nms.v1_8_R3.v1_8_R3_Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

@Deprecated
public class Item {

    /**
     * Built once at class load through the one-argument overload, so it is a plain air stack of
     * amount 1 and damage 0, and all callers share this one mutable instance.
     */
    public static ItemStack AIR = Item.getItem(org.bukkit.Material.AIR);

    /**
     * Each shorter overload fills what it lacks with damage 0, amount 1 and a null name or lore,
     * then forwards, so all of them end in the six-argument builder.
     */
    public static ItemStack getItem(Material m) {
        return Item.getItem(m, (short) 0, 1, null, null);
    }

    public static ItemStack getItem(Material m, String displayname) {
        return Item.getItem(m, (short) 0, 1, displayname, null);
    }

    public static ItemStack getItem(Material m, short c) {
        return Item.getItem(m, c, 1, null, null);
    }

    public static ItemStack getItem(Material m, short c, String displayname) {
        return Item.getItem(m, c, 1, displayname, null);
    }

    public static ItemStack getItem(Material m, String displayname, List<String> lore) {
        return Item.getItem(m, (short) 0, 1, displayname, lore);
    }

    public static ItemStack getItem(Material m, short c, String displayname, List<String> lore) {
        return Item.getItem(m, c, 1, displayname, lore);
    }

    public static ItemStack getItem(Material m, int amount, String displayname, List<String> lore) {
        return Item.getItem(m, (short) 0, amount, displayname, lore);
    }

    public static ItemStack getItem(Material m, short c, int amount, String displayname, List<String> lore) {
        return Item.getItem(m, c, amount, displayname, lore, null);
    }

    /**
     * Builds the stack from material, damage value c and amount, then applies name and lore only
     * when they are given.
     */
    public static ItemStack getItem(Material m, short c, int amount, String displayname, List<String> lore, String player) {
        ItemStack i = new ItemStack(m, amount, c);

        if (player != null) {
            // The stack from the line above is discarded here, so m and c are ignored and only
            // amount carries over; damage 3 on SKULL_ITEM is the player head.
            i = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
            SkullMeta sm = (SkullMeta) i.getItemMeta();
            sm.setOwner(player);
            i.setItemMeta(sm);
        }

        // With neither name nor lore there is no meta to change, so the stack returns as built,
        // skull owner included.
        if (displayname == null && lore == null) {
            return i;
        }

        // Meta is read after any skull owner was stored, so writing it back below keeps that
        // owner.
        ItemMeta meta = i.getItemMeta();

        if (displayname != null) {
            meta.setDisplayName(Util.color(displayname));
        }

        if (lore != null) {
            List<String> newLore = new ArrayList<>();
            for (String string : lore) {
                // Lines that already hold a section sign or an ampersand go to Util.color
                // unchanged; others get &7 in front first, so "Speed" is colored as "&7Speed"
                // while "&cFire" keeps its own code.
                if (string.contains("§") || string.contains("&")) {
                    newLore.add(Util.color(string));
                    continue;
                }
                newLore.add(Util.color("&7" + string));
            }
            meta.setLore(newLore);
        }

        i.setItemMeta(meta);
        return i;
    }

    public static ItemStack getGlassPane(Color color) {
        return color.getStainedGlassPane();
    }

    public static ItemStack getHead(String displayname, List<String> lore, String player) {
        return Item.getHead(1, displayname, lore, player);
    }

    public static ItemStack getHead(int amount, String displayname, List<String> lore, String player) {
        return Item.getItem(Material.SKULL_ITEM, (short) 3, amount, displayname, lore, player);
    }

    public static ItemStack removeItem(ItemStack item) {
        return removeItem(item, 1);
    }

    /**
     * Returns a new air stack when amount is at least the stack size, for example 2 of 2;
     * otherwise it lowers the count of the given stack itself, so 2 of 5 leaves that same object
     * at 3. Callers must use the returned stack.
     */
    public static ItemStack removeItem(ItemStack item, int amount) {
        if (item.getAmount() <= amount) {
            return new ItemStack(Material.AIR);
        }
        item.setAmount(item.getAmount() - amount);
        return item;
    }

    /**
     * Copies any existing lore into a new list, appends the colored line through the list overload
     * and writes the meta back, so the same stack is changed and returned.
     */
    public static ItemStack addLore(ItemStack item, String i) {
        List<String> lore = new ArrayList<>();
        ItemMeta m = item.getItemMeta();
        if (item.getItemMeta().hasLore()) {
            lore.addAll(item.getItemMeta().getLore());
        }
        lore = addLore(lore, i);
        m.setLore(lore);
        item.setItemMeta(m);
        return item;
    }

    /**
     * A null list is replaced by a new one; otherwise the given list itself gains the colored
     * line, so the caller's list changes too.
     */
    public static List<String> addLore(List<String> lore, String i) {
        if (lore == null) {
            lore = new ArrayList<>();
        }
        lore.add(Util.color(i));
        return lore;
    }

    public static void giveItemStack(Player player, ItemStack item) {
        // addItem returns what did not fit, keyed by argument index; each leftover stack is
        // dropped at the player's location, so nothing given is lost when the inventory is full.
        HashMap<Integer, ItemStack> items = player.getInventory().addItem(item);
        if (items.size() > 0) {
            for (Map.Entry<Integer, ItemStack> entry : items.entrySet()) {
                player.getWorld().dropItemNaturally(player.getLocation(), entry.getValue());
            }
        }
    }

    /**
     * Null in gives null out; the flag is added and the meta written back only when it is not
     * already set.
     */
    public static ItemStack hideEnchantments(ItemStack item) {
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (!meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS)) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack hideAttributes(ItemStack item) {
        if (item == null) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        // All flags are added only when the item has none yet; an item that already carries any
        // flag, such as HIDE_ENCHANTS from hideEnchantments, is returned unchanged.
        if (Item.isNullOrEmpty(meta.getItemFlags())) {
            meta.addItemFlags(ItemFlag.values());
            item.setItemMeta(meta);
        }
        return item;
    }

    private static boolean isNullOrEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    /**
     * @return "written_book" item. null if not supported.
     */
    @Nullable
    public static ItemStack book(String title, String author, String... pages) {
        // Any exception from the version-bound helper is logged and printed and the method returns
        // null, so callers must check for null.
        try {
            return v1_8_R3_Util.book(title, author, pages);
        } catch (Exception e) {
            Logger.info("Not supported nms version.");
            e.printStackTrace();
        }
        return null;
    }

    // Items:

    public static List<Material> isArmor() {
        // Concatenates helmets, chestplates, leggings and boots in that order, each from a freshly
        // built list.
        List<Material> ma = new ArrayList<>();
        ma.addAll(isHelmet());
        ma.addAll(isChestplate());
        ma.addAll(isLeggings());
        ma.addAll(isBoots());
        return ma;
    }

    public static List<Material> isHelmet() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.DIAMOND_HELMET);
        ma.add(Material.CHAINMAIL_HELMET);
        // XMaterial resolves the name against the running server's materials; parseMaterial gives
        // null where the server has no such material.
        ma.add(XMaterial.GOLDEN_HELMET.parseMaterial());
        ma.add(Material.IRON_HELMET);
        ma.add(Material.DIAMOND_HELMET);
        ma.add(Material.LEATHER_HELMET);
        // Netherite is added only when the server knows it, so the list is shorter on servers
        // without it.
        Material NETHERITE_HELMET = XMaterial.NETHERITE_HELMET.parseMaterial();
        if (NETHERITE_HELMET != null)
            ma.add(NETHERITE_HELMET);
        return ma;
    }

    public static List<Material> isChestplate() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.DIAMOND_CHESTPLATE);
        ma.add(Material.CHAINMAIL_CHESTPLATE);
        ma.add(XMaterial.GOLDEN_CHESTPLATE.parseMaterial());
        ma.add(Material.IRON_CHESTPLATE);
        ma.add(Material.DIAMOND_CHESTPLATE);
        ma.add(Material.LEATHER_CHESTPLATE);
        Material NETHERITE_CHESTPLATE = XMaterial.NETHERITE_CHESTPLATE.parseMaterial();
        if (NETHERITE_CHESTPLATE != null)
            ma.add(NETHERITE_CHESTPLATE);
        return ma;
    }

    public static List<Material> isLeggings() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.DIAMOND_LEGGINGS);
        ma.add(Material.CHAINMAIL_LEGGINGS);
        ma.add(XMaterial.GOLDEN_LEGGINGS.parseMaterial());
        ma.add(Material.IRON_LEGGINGS);
        ma.add(Material.DIAMOND_LEGGINGS);
        ma.add(Material.LEATHER_LEGGINGS);
        Material NETHERITE_LEGGINGS = XMaterial.NETHERITE_LEGGINGS.parseMaterial();
        if (NETHERITE_LEGGINGS != null)
            ma.add(NETHERITE_LEGGINGS);
        return ma;
    }

    public static List<Material> isBoots() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.DIAMOND_BOOTS);
        ma.add(Material.CHAINMAIL_BOOTS);
        ma.add(XMaterial.GOLDEN_BOOTS.parseMaterial());
        ma.add(Material.IRON_BOOTS);
        ma.add(Material.DIAMOND_BOOTS);
        ma.add(Material.LEATHER_BOOTS);
        Material NETHERITE_BOOTS = XMaterial.NETHERITE_BOOTS.parseMaterial();
        if (NETHERITE_BOOTS != null)
            ma.add(NETHERITE_BOOTS);
        return ma;
    }

    /**
     * The bow is always present; the crossbow only when XMaterial can resolve it on this server.
     */
    public static List<Material> isBow() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.BOW);
        Material CROSSBOW = XMaterial.CROSSBOW.parseMaterial();
        if (CROSSBOW != null)
            ma.add(CROSSBOW);
        return ma;
    }

    public static List<Material> isAxe() {
        List<Material> axe = new ArrayList<>();
        axe.add(XMaterial.WOODEN_AXE.parseMaterial());
        axe.add(Material.STONE_AXE);
        axe.add(Material.IRON_AXE);
        axe.add(XMaterial.GOLDEN_AXE.parseMaterial());
        axe.add(Material.DIAMOND_AXE);
        Material NETHERITE_AXE = XMaterial.NETHERITE_AXE.parseMaterial();
        if (NETHERITE_AXE != null)
            axe.add(NETHERITE_AXE);
        return axe;
    }

    public static List<Material> isSword() {
        List<Material> sword = new ArrayList<>();
        sword.add(XMaterial.WOODEN_SWORD.parseMaterial());
        sword.add(Material.STONE_SWORD);
        sword.add(Material.IRON_SWORD);
        sword.add(XMaterial.GOLDEN_SWORD.parseMaterial());
        sword.add(Material.DIAMOND_SWORD);
        Material NETHERITE_SWORD = XMaterial.NETHERITE_SWORD.parseMaterial();
        if (NETHERITE_SWORD != null)
            sword.add(NETHERITE_SWORD);
        return sword;
    }

    public static List<Material> isWeapon() {
        List<Material> ma = new ArrayList<>();
        ma.addAll(isAxe());
        ma.addAll(isSword());
        return ma;
    }

    public static List<Material> isPickaxe() {
        List<Material> ma = new ArrayList<>();
        ma.add(XMaterial.WOODEN_PICKAXE.parseMaterial());
        ma.add(Material.STONE_PICKAXE);
        ma.add(XMaterial.GOLDEN_PICKAXE.parseMaterial());
        ma.add(Material.IRON_PICKAXE);
        ma.add(Material.DIAMOND_PICKAXE);
        Material NETHERITE_PICKAXE = XMaterial.NETHERITE_PICKAXE.parseMaterial();
        if (NETHERITE_PICKAXE != null)
            ma.add(NETHERITE_PICKAXE);
        return ma;
    }

    /**
     * Every shovel here is resolved through XMaterial, and the ArrayList result is still accepted
     * by the composite methods through addAll.
     */
    public static ArrayList<Material> isShovel() {
        ArrayList<Material> ma = new ArrayList<>();
        ma.add(XMaterial.DIAMOND_SHOVEL.parseMaterial());
        ma.add(XMaterial.GOLDEN_SHOVEL.parseMaterial());
        ma.add(XMaterial.IRON_SHOVEL.parseMaterial());
        ma.add(XMaterial.STONE_SHOVEL.parseMaterial());
        ma.add(XMaterial.WOODEN_SHOVEL.parseMaterial());
        Material NETHERITE_SHOVEL = XMaterial.NETHERITE_SHOVEL.parseMaterial();
        if (NETHERITE_SHOVEL != null)
            ma.add(NETHERITE_SHOVEL);
        return ma;
    }

    /**
     * Tools from isTool plus swords; axes come in only through isTool here.
     */
    public static List<Material> isUtility() {
        List<Material> ma = new ArrayList<>();
        ma.addAll(isTool());
        ma.addAll(isSword());
        return ma;
    }

    /**
     * Order is pickaxes, axes, shovels, then hoes; isToolWithFishingRod repeats this order and
     * appends the fishing rod.
     */
    public static List<Material> isTool() {
        List<Material> ma = new ArrayList<>();
        ma.addAll(isPickaxe());
        ma.addAll(isAxe());
        ma.addAll(isShovel());
        ma.addAll(isHoe());
        return ma;
    }

    public static List<Material> isToolWithFishingRod() {
        List<Material> ma = new ArrayList<>();
        ma.addAll(isPickaxe());
        ma.addAll(isAxe());
        ma.addAll(isShovel());
        ma.addAll(isHoe());
        ma.addAll(isFishingRod());
        return ma;
    }

    public static List<Material> isHoe() {
        List<Material> ma = new ArrayList<>();
        ma.add(XMaterial.WOODEN_HOE.parseMaterial());
        ma.add(Material.STONE_HOE);
        ma.add(XMaterial.GOLDEN_HOE.parseMaterial());
        ma.add(Material.IRON_HOE);
        ma.add(Material.DIAMOND_HOE);
        Material NETHERITE_HOE = XMaterial.NETHERITE_HOE.parseMaterial();
        if (NETHERITE_HOE != null)
            ma.add(NETHERITE_HOE);
        return ma;
    }

    public static List<Material> isFishingRod() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.FISHING_ROD);
        return ma;
    }

    public static List<Material> isShears() {
        List<Material> ma = new ArrayList<>();
        ma.add(Material.SHEARS);
        return ma;
    }


    /**
     * Joins armor, tools, bows, weapons, fishing rod and shears; axes come through both isTool and
     * isWeapon, so they appear twice and lookups should use contains.
     */
    public static List<Material> isAll() {
        List<Material> ma = new ArrayList<>();
        ma.addAll(isArmor());
        ma.addAll(isTool());
        ma.addAll(isBow());
        ma.addAll(isWeapon());
        ma.addAll(isFishingRod());
        ma.addAll(isShears());
        return ma;
    }
}
