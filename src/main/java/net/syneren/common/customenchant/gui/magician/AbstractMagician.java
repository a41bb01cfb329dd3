/*
 * Runs the item-combining screen opened by the "magician" command. open builds a 27-slot
 * MagicianGUI with input slots 10 and 16, a result preview at 13, accept buttons at 3, 12 and 21
 * and decline buttons at 5, 14 and 23. invClick moves equipment between the player's inventory and
 * the input slots. Once both inputs hold the same material, it builds a preview with combineItems
 * and prices it with costItems. Confirming checks the inputs again, takes the EXP, fires
 * MemberCombineItemsEvent and hands over the preview. The static inMagician list, filled by open
 * and emptied on close, decides whether onInventoryClose gives the inputs back.
 */
package net.syneren.common.customenchant.gui.magician;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CEType;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.GrizzlyVanillaEnchant;
import net.syneren.common.customenchant.config.EnchantLimit;
import net.syneren.common.customenchant.scrolls.TemporaryScrollStorage;
import net.syneren.common.events.customenchants.MemberCombineItemsEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class AbstractMagician extends Command<EnchantMember> implements Listener {
  
  /**
   * Names of players who currently have a magician screen open. It is static, so every instance
   * shares it, and open never adds the same name twice.
   */
  private static final List<String> inMagician = new ArrayList<>();
  
  /**
   * Only the JARTEX and SNAP server types get the "Magician" suffix; every other type gets
   * "Combiner". The result is used both as the GUI title and in the anvil item's name.
   */
  public String getMagicianName() {
    if (Core.getType() == ServerType.JARTEX || Core.getType() == ServerType.SNAP)
      return Core.getType().getName() + " Magician";
    return Core.getType().getName() + " Combiner";
  }
  
  /**
   * invClick finds the confirm button by comparing the clicked item's display name with the
   * colour-translated form of this string. Any button item must therefore carry exactly this name.
   */
  public String getConfirmName() {
    return "&a&lConfirm Magic";
  }
  
  /**
   * Matched by display name in invClick, in the same way as the confirm name; a click on it just
   * closes the inventory.
   */
  public String getDeclineName() {
    return "&c&lDecline Magic";
  }
  
  /**
   * Placeholder for an empty input slot. Its ITEM_FRAME material is what invClick and
   * onInventoryClose test to tell an empty slot from a deposited item.
   */
  public ItemStack getClickOnAddItem() {
    return new ItemBuilder(XMaterial.ITEM_FRAME).setName("&7Click on a enchanted")
        .addLoreLines("&7equipment inside", "&7your inventory").toItemStack();
  }
  
  /**
   * A null format shows "???" as the price. invClick passes Util.format(cost) once both inputs are
   * set. Confirming refuses while slot 13 still holds an ANVIL, so this item also marks "no
   * preview yet".
   */
  public ItemStack getCombineItem(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return new ItemBuilder(XMaterial.ANVIL).setName("&e&lThe " + getMagicianName())
        .addLoreLines("", "&e&l* &fwill combine items for " + exp + " EXP.").toItemStack();
  }
  
  public ItemStack getAccept(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE.parseItem()).setName(getConfirmName())
        .addLoreLines("&7Click to&a &laccept&7 and let the magic happen.", "", "&ePrice:&f " + exp + " EXP")
        .toItemStack();
  }
  
  public ItemStack getDecline(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem()).setName(getDeclineName())
        .addLoreLines("&7Click to&c &ldecline&7 and don't let the magic happen.", "",
            "&ePrice:&f " + exp + " EXP").toItemStack();
  }
  
  public void doesNotWantMessage(EnchantMember member) {
    member.msgPrefix("&c", "The " + getMagicianName() + " doesn't want that item.");
    member.msg("&7He will only accept enchanted equipment.");
  }
  
  /**
   * Each instance registers itself as an event listener, so every constructed magician receives
   * the click and close events.
   */
  public AbstractMagician() {
    super("magician");
    
    Core.getInstance().registerListener(this);
  }
  
  public ItemStack getCombineItem() {
    return getCombineItem(null);
  }
  
  public ItemStack getAccept() {
    return getAccept(null);
  }
  
  public ItemStack getDecline() {
    return getDecline(null);
  }
  
  /**
   * A new GUI is built on each call, so nothing in the slots carries over from an earlier session.
   */
  public void open(Player p) {
    MagicianGUI gui = new MagicianGUI(getMagicianName());
    for (int slot : Arrays.asList(10, 16))
      gui.setItem(slot, getClickOnAddItem());
    gui.setItem(13, getCombineItem());
    for (int slot : Arrays.asList(3, 12, 21))
      gui.setItem(slot, getAccept());
    for (int slot : Arrays.asList(5, 14, 23)) {
      gui.setItem(slot, getDecline());
    }
    if (!inMagician.contains(p.getName())) {
      inMagician.add(p.getName());
    }
    p.openInventory(gui.getInventory());
  }
  
  /**
   * Builds the preview from a clone of item1. It strips the clone's enchantments and rewrites its
   * lore, re-applies every enchantment found on either input at a merged level, restores scrolls
   * from both inputs, adds item1's masks and sums the remaining durability. The caller checks that
   * both inputs share a material first, so max durability is the same for all three stacks.
   */
  private static ItemStack combineItems(ItemStack item1, ItemStack item2) {
    ItemStack item = item1.clone();
    
    TemporaryScrollStorage scrollStorage = new TemporaryScrollStorage();
    
    List<Mask> masks = new ArrayList<>();
    
    // Only item1's masks are collected; item2's masks are never read.
    Core.getModuleManager().getModule(MasksModule.class).ifPresent(module -> {
      if (module.isEnabled(true)) {
        List<Mask> masksFromItem = module.getMasksFromItem(item1);
        masks.addAll(masksFromItem);
      }
    });
    
    // Clears every enchantment from the clone, so the result carries only what the merge loop
    // below applies, plus scrolls and masks.
    if (item.hasItemMeta() && item.getItemMeta().hasEnchants()) {
      for (Map.Entry<Enchantment, Integer> ench : item.getItemMeta().getEnchants().entrySet()) {
        item.removeEnchantment(ench.getKey());
      }
    }
    
    if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
      List<String> lore = new ArrayList<>(LoreUtil.getNewLoreWithNoLorePriorities(item.getItemMeta().getLore()));
      
      ItemMeta meta = item.getItemMeta();
      meta.setLore(lore);
      item.setItemMeta(meta);
    }
    
    // register scrolls for adding again later
    scrollStorage.addItem(item1);
    scrollStorage.addItem(item2);
    
    Map<GrizzlyEnchant, CombinerInfo> customEnchants = new HashMap<>();
    
    Map<GrizzlyEnchant, Integer> allCustomEnchants = new HashMap<>();
    
    Map<GrizzlyEnchant, Integer> enchants1 = CECommon.getItemEnchantmentsAndLevel(item1);
    Map<GrizzlyEnchant, Integer> enchants2 = CECommon.getItemEnchantmentsAndLevel(item2);
    
    // The union of both key sets. Where both items share an enchantment, item2's level wins in
    // this map, but the loop rereads both levels, so only the keys matter here.
    allCustomEnchants.putAll(enchants1);
    allCustomEnchants.putAll(enchants2);
    
    for (Map.Entry<GrizzlyEnchant, Integer> entry : allCustomEnchants.entrySet()) {
      GrizzlyEnchant ench = entry.getKey();
      Integer lvl1 = enchants1.get(ench);
      Integer lvl2 = enchants2.get(ench);
      
      boolean item1Contains = lvl1 != null;
      boolean item2Contains = lvl2 != null;
      
      // Vanilla-backed enchantments are capped by their combine level instead of their normal max
      // level.
      int enchMaxLevel = ench.getMaxLevel();
      if (ench instanceof GrizzlyVanillaEnchant) {
        enchMaxLevel = ((GrizzlyVanillaEnchant) ench).getMaxCombineLevel();
      }
      Integer level = null;
      // Equal levels go up by one unless that would pass the cap: two level 2s with cap 3 give 3,
      // and two level 3s stay at 3. Unequal levels keep the higher one without any cap check, so 4
      // and 2 give 4.
      if (item1Contains && item2Contains) {
        if (lvl1.equals(lvl2)) {
          if (lvl1 + 1 <= enchMaxLevel) {
            level = lvl1 + 1;
          } else {
            level = lvl1;
          }
        } else {
          if (lvl1 > lvl2) {
            level = lvl1;
          }
          if (lvl2 > lvl1) {
            level = lvl2;
          }
        }
      } else {
        if (item1Contains) {
          level = lvl1;
        }
        if (item2Contains) {
          level = lvl2;
        }
      }
      if (level == null) {
        continue;
      }
      
      // CombinerInfo only carries the chosen level from this loop to the apply loop below.
      CombinerInfo combinerInfo = new CombinerInfo(level);
      
      customEnchants.put(ench, combinerInfo);
    }
    
    for (Map.Entry<GrizzlyEnchant, CombinerInfo> ench : customEnchants.entrySet()) {
      GrizzlyEnchant enchantment = ench.getKey();
      
      CombinerInfo info = ench.getValue();
      
      int level = info.getLevel();
      enchantment.enchant(level, item);
    }
    
    // Add scrolls
    
    scrollStorage.applyToItem(item);
    
    // Each mask from item1 is applied, then gets a lore line made of its colour, a symbol and its
    // name. If the module lookup returns null, no masks are added.
    MasksModule masksModule = Core.getModuleManager().get(MasksModule.class);
    for (Mask mask : masks) {
      if (masksModule != null) {
        item = masksModule.applyMaskToItem(mask, item);
        LoreUtil.addLore(item, mask.getColor() + "\u2742" + " " + mask.getName());
      }
    }
    
    // remaining durability of both items is added together
    int newDurability = item1.getType().getMaxDurability() - item1.getDurability();
    newDurability += item2.getType().getMaxDurability() - item2.getDurability();
    newDurability = Math.min(newDurability, item.getType().getMaxDurability());
    item.setDurability((short) (-newDurability + item.getType().getMaxDurability()));
    return item;
  }
  
  @Override
  public void onPlayerCommand(EnchantMember member, String label, String[] args) {
    open(member);
  }
  
  /**
   * Gives back real items left in the input slots, skipping empty slots and placeholder frames,
   * but only to players listed in inMagician. A successful confirm sets both slots to air before
   * closing, so nothing is returned twice.
   */
  @EventHandler
  public void onInventoryClose(InventoryCloseEvent e) {
    org.bukkit.inventory.Inventory inventory = e.getInventory();
    if (!(inventory.getHolder() instanceof MagicianGUI))
      return;
    MagicianGUI inv = (MagicianGUI) inventory.getHolder();
    Member member = Members.getMember(e.getPlayer());
    if (member == null)
      return;
    if (inMagician.contains(member.getName())) {
      inMagician.remove(member.getName());
      ItemStack item1 = inv.getItem(10);
      if (item1 != null && item1.getType() != Material.AIR && item1.getType() != Material.ITEM_FRAME) {
        member.giveItem(item1);
      }
      ItemStack item2 = inv.getItem(16);
      if (item2 != null && item2.getType() != Material.AIR && item2.getType() != Material.ITEM_FRAME) {
        member.giveItem(item2);
      }
      return;
    }
  }
  
  /**
   * Every click while a MagicianGUI is open is cancelled, including clicks in the player's own
   * inventory. Items move only through the code below.
   */
  @EventHandler
  public void invClick(InventoryClickEvent e) {
    org.bukkit.inventory.Inventory inventory = e.getInventory();
    if (!(inventory.getHolder() instanceof MagicianGUI))
      return;
    MagicianGUI inv = (MagicianGUI) inventory.getHolder();
    EnchantMember member = Members.getMember(e.getWhoClicked(), EnchantMember.class);
    if (member == null)
      return;
    ItemStack item = e.getCurrentItem();
    e.setCancelled(true);
    // Stacks of more than one item are ignored, so only single pieces of equipment can be
    // deposited.
    if (item == null || item.getAmount() > 1)
      return;
    // Tells clicks in the magician's top inventory apart from clicks in the player's own
    // inventory. The refusal message is sent only for the player's own items.
    boolean clickedIsMagician = e.getClickedInventory() != null && e.getClickedInventory().getHolder() instanceof MagicianGUI;
    // Items with no lore, display name or enchantments are rejected as not worth combining.
    if (!item.hasItemMeta() || (!item.getItemMeta().hasLore() && !item.getItemMeta().hasDisplayName() && !item.getItemMeta().hasEnchants()) || item.getType() == Material.AIR) {
      
      if (item.getType() != Material.AIR && !clickedIsMagician) {
        doesNotWantMessage(member);
      }
      return;
    }
    if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(Util.color(getDeclineName()))) {
      member.closeInventory();
      return;
    }
    // The merge is not recomputed here; the item already in slot 13 is used. An ANVIL there means
    // no preview was ever built.
    if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(Util.color(getConfirmName()))) {
      ItemStack item1 = inv.getItem(10);
      ItemStack item2 = inv.getItem(16);
      if (item1 == null || item1.getType() == Material.AIR || item2 == null || item2.getType() == Material.AIR)
        return;
      if (!isItem(item1) && !isItem(item2))
        return;
      if (!isItem(item2))
        return;
      if (item1.getType() != item2.getType()) {
        member.msg("&c&l(!)&c The items must be the same.");
        return;
      }
      int cost = costItems(item1, item2);
      // The price is compared against the player's total experience, not their level.
      if (EXP.getTotalExperience(member) < cost) {
        member.msg("&c&l(!)&c You do not have enough exp.");
        return;
      }
      ItemStack newItem = inv.getItem(13);
      if (newItem.getType() == Material.ANVIL) {
        member.msg("&c&l(!)&c Something went wrong. Try later again.");
        return;
      }
      
      if (EnchantLimit.enchantmentLimitMagician(newItem)) {
        member.msg("&c&l(!)&c You cannot have more enchantments on this item!");
        return;
      }
      
      // Listeners receive the result, both inputs and the cost before the EXP is taken.
      new MemberCombineItemsEvent(member, newItem, item1, item2, cost).callEvent();
      
      EXP.takeExp(member, cost);
      // The input slots are emptied before closeInventory, because the close handler would
      // otherwise hand the consumed inputs back.
      inv.setItem(10, Item.getItem(Material.AIR));
      inv.setItem(16, Item.getItem(Material.AIR));
      MasksModule module = Core.getModule(MasksModule.class);
      if (module != null && module.isEnabled(true)) {
        for (Mask mask : module.getMasksFromItem(item1)) {
          newItem = module.applyMaskToItem(mask, newItem);
        }
      }
      member.giveItem(newItem);
      member.msgPrefix("&a", "BOOM... Enjoy your new item!");
      member.closeInventory();
      member.playSound(XSound.ENTITY_VILLAGER_YES, 1, 1);
      return;
    }
    if (item.getType() == XMaterial.RED_STAINED_GLASS_PANE.parseMaterial()
        || item.getType() == XMaterial.LIME_STAINED_GLASS.parseMaterial())
      return;
    if (isItem(item)) {
      // Clicking a filled input slot returns its item to the player and restores the placeholder.
      // If either slot is now empty, the preview, slot 22 and the buttons go back to their
      // price-less forms.
      if (inMagician(e.getRawSlot())) {
        e.setCurrentItem(getClickOnAddItem());
        member.getInventory().addItem(item);
        member.playSound(XSound.UI_BUTTON_CLICK, 1, 1);
        ItemStack item1;
        ItemStack item2;
        item1 = inv.getItem(10);
        item2 = inv.getItem(16);
        if (item1 == null || item1.getType() == Material.AIR || item1.getType() == Material.ITEM_FRAME || item2 == null || item2.getType() == Material.AIR || item2.getType() == Material.ITEM_FRAME) {
          inv.setItem(13, getCombineItem());
          inv.setItem(22, Item.getItem(Material.AIR));
          for (int slot : Arrays.asList(3, 12, 21))
            inv.setItem(slot, getAccept());
          for (int slot : Arrays.asList(5, 14, 23)) {
            inv.setItem(slot, getDecline());
          }
        }
        return;
      } else {
        // Otherwise the clicked item goes into slot 10 if it shows a placeholder, else into slot
        // 16. When both slots are filled the click does nothing.
        if (inv.getItem(10).getType() == Material.ITEM_FRAME) {
          inv.setItem(10, item);
        } else if (inv.getItem(16).getType() == Material.ITEM_FRAME) {
          inv.setItem(16, item);
        } else {
          return;
        }
        e.setCurrentItem(Item.getItem(Material.AIR));
        member.playSound(XSound.UI_BUTTON_CLICK, 1, 1);
      }
      // With both inputs present and of the same material, slot 13 gets the merged result and slot
      // 22 gets the anvil showing the price. The buttons are rebuilt with that price too.
      ItemStack item1 = inv.getItem(10);
      ItemStack item2 = inv.getItem(16);
      if (item1 == null || item1.getType() == Material.AIR || item2 == null || item2.getType() == Material.AIR)
        return;
      if (!isItem(item1) && !isItem(item2))
        return;
      if (!isItem(item2))
        return;
      if (item1.getType() != item2.getType()) {
        member.msg("&c&l(!)&c The items must be the same.");
        return;
      }
      int cost = costItems(item1, item2);
      inv.setItem(13, combineItems(item1, item2));
      inv.setItem(22, getCombineItem(Util.format(cost)));
      for (int slot : Arrays.asList(3, 12, 21))
        inv.setItem(slot, getAccept(Util.format(cost)));
      for (int slot : Arrays.asList(5, 14, 23)) {
        inv.setItem(slot, getDecline(Util.format(cost)));
      }
    } else if (item.getType() != Material.AIR && !clickedIsMagician) {
      doesNotWantMessage(member);
    }
  }
  
  /**
   * Raw slot numbers, so only the top inventory's input slots match. The player's own inventory
   * starts after the 27 top slots, so its slots never match.
   */
  private boolean inMagician(int slot) {
    switch(slot) {
      case 10:
      case 16:
        return true;
      default:
        return false;
    }
  }
  
  /**
   * Equipment means any material in CEType.ALL's item list.
   */
  private boolean isItem(ItemStack item) {
    for (Material mat : CEType.ALL.getItems()) {
      if (item.getType().equals(mat))
        return true;
    }
    return false;
  }
  
  /**
   * Each level of every enchantment CECommon reports on either item adds 125 EXP. Separately, each
   * level of every Bukkit enchantment present adds 125. Example: a level 3 CECommon entry on item1
   * and a level 2 Bukkit enchantment on item2 cost 375 + 250 = 625.
   */
  private Integer costItems(ItemStack item1, ItemStack item2) {
    int cost = 0;
    Map<GrizzlyEnchant, Integer> enchants1 = CECommon.getItemEnchantmentsAndLevel(item1);
    Map<GrizzlyEnchant, Integer> enchants2 = CECommon.getItemEnchantmentsAndLevel(item2);
    for (Map.Entry<GrizzlyEnchant, Integer> entry : enchants1.entrySet()) {
      cost += 125 * entry.getValue();
    }
    for (Map.Entry<GrizzlyEnchant, Integer> entry : enchants2.entrySet()) {
      cost += 125 * entry.getValue();
    }
    for (Enchantment ench : Enchantment.values()) {
      if (item1.containsEnchantment(ench)) {
        for (int i = 0; i < item1.getEnchantmentLevel(ench); i++) {
          cost += 125;
        }
      }
      if (item2.containsEnchantment(ench)) {
        for (int i = 0; i < item2.getEnchantmentLevel(ench); i++) {
          cost += 125;
        }
      }
    }
    return cost;
  }
  
  /**
   * Mutable holder for the level chosen for one enchantment during combineItems.
   */
  static class CombinerInfo {
    
    private int level;
    
    public int getLevel() {
      return level;
    }
    
    public void setLevel(int level) {
      this.level = level;
    }
    
    public CombinerInfo(int level) {this.level = level;}
  }
  
}
