package net.syneren.common.customenchant.gui.tinkerer;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.CustomEnchantmentStatistics;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.config.CEChance;
import net.syneren.common.customenchant.dust.DustHandler;
import net.syneren.common.customenchant.dust.DustType;
import net.syneren.common.events.customenchants.MemberTinkerItemsEvent;
import net.syneren.common.member.Members;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Base for the per-server tinkerer GUI and its "tinkerer" command. Enchanted items put on the left
 * are traded for EXP and enchantment books for Mystery Dust of their tier; the right side shows
 * what each item gives. Items still on the left when the GUI closes are handed back.
 */
public abstract class AbstractTinkerer extends Command<EnchantMember> implements Listener {

  /**
   * Members with a tinkerer open; only they get the left items back on close.
   */
  private static final Set<UUID> inTinkerer = new HashSet<>();

  /**
   * Slots 4 and 49 sit in column 4 of the top and bottom rows, between the left columns 0-3 and
   * the right columns 5-8.
   */
  private static final int CONFIRM_SLOT = 4;
  private static final int DECLINE_SLOT = 49;

  public AbstractTinkerer() {
    super("tinkerer");

    // Every instance registers itself as a listener.
    Core.getInstance().registerListener(this);
  }

  public String getTinkererName() {
    return Core.getType().getName() + " Tinkerer";
  }

  public String getConfirmName() {
    return "&a&lConfirm Trade";
  }

  public String getDeclineName() {
    return "&c&lDecline Trade";
  }

  public CEChance getCeChance() {
    return Core.getEnchantHandler().getCeChance();
  }

  /**
   * EXP given for each enchant level on a tinkered item.
   */
  public int getExpPerLevel() {
    return 25;
  }

  /**
   * The EXP the member gets for the whole stack: every enchant level is worth getExpPerLevel, with
   * the member's payout boost applied. 0 for items without enchants.
   */
  public int getTotalEXP(EnchantMember member, ItemStack item) {
    int levels = 0;
    for (Integer level : CECommon.getItemEnchantmentsAndLevel(item).values()) {
      levels += level;
    }
    // Levels 3 and 2 on a stack of 2 give 5 * 25 * 2 = 250 before the boost.
    int total = levels * getExpPerLevel() * item.getAmount();
    // The boost is skipped when there is nothing to pay.
    if (total <= 0) {
      return 0;
    }
    return member.tinkererPayoutBoost(total);
  }

  public void doesNotWantMessage(EnchantMember member) {
    member.msgPrefix("&c", "The " + getTinkererName() + " doesn't want that item.");
    member.msg("&7He will only accept enchanted equipment and enchantment books.");
  }

  public void open(EnchantMember member) {
    TinkererGUI gui = new TinkererGUI(getTinkererName());
    gui.setItem(CONFIRM_SLOT, new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE.parseItem()).setName(getConfirmName())
        .addLoreLines("&7Click to&a &laccept&7 the trade.").toItemStack());
    gui.setItem(DECLINE_SLOT, new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem()).setName(getDeclineName())
        .addLoreLines("&7Click to&c &ldecline&7 the trade.").toItemStack());
    inTinkerer.add(member.getUniqueId());
    member.openInventory(gui.getInventory());
  }

  @Override
  public void onPlayerCommand(EnchantMember member, String label, String[] args) {
    open(member);
  }

  /**
   * What the item gives, shown on the right: dust for a book of a known tier, an EXP display for an
   * enchanted item, null for anything else.
   */
  private ItemStack getReward(EnchantMember member, ItemStack item) {
    if (CECommon.isEnchantmentItem(item)) {
      CustomEnchantTier tier = CECommon.getByEnchantmentName(item.getItemMeta().getDisplayName());
      if (tier == null) {
        return null;
      }
      // The same rate as the tinkerer wand: (success + 10 - destroy) / 10, rounded.
      int success = Math.round((getCeChance().getSuccessChance(item) + 10.0F - getCeChance().getDestroyChance(item)) / 10.0F);
      // Null when the tier has no Mystery Dust, so the book is refused.
      return DustHandler.getDust(DustType.MYSTERY, tier, item.getAmount(), success);
    }
    int exp = getTotalEXP(member, item);
    if (exp <= 0) {
      return null;
    }
    return new ItemBuilder(XMaterial.EXPERIENCE_BOTTLE).setName("&e&l" + Util.format(exp) + " EXP")
        .addLoreLines("&7Given when the trade is accepted.").toItemStack();
  }

  private static boolean isLeftSlot(int slot) {
    // Slots 0-53 in columns 0-3; slot 12 is row 1, column 3, and its reward sits at 17.
    return slot >= 0 && slot < 54 && slot % 9 < 4;
  }

  private static boolean isEmpty(ItemStack item) {
    return item == null || item.getType() == Material.AIR;
  }

  @EventHandler
  public void onClick(InventoryClickEvent e) {
    Inventory inventory = e.getInventory();
    if (!(inventory.getHolder() instanceof TinkererGUI))
      return;
    // Every click in the view is cancelled, including the player's own inventory; items move only
    // through the code below.
    e.setCancelled(true);
    EnchantMember member = Members.getMember(e.getWhoClicked(), EnchantMember.class);
    if (member == null)
      return;
    ItemStack item = e.getCurrentItem();
    // getClickedInventory is null for clicks outside the window.
    boolean clickedIsTinkerer = e.getClickedInventory() != null && e.getClickedInventory().getHolder() instanceof TinkererGUI;

    if (clickedIsTinkerer) {
      int slot = e.getSlot();
      if (slot == DECLINE_SLOT) {
        member.closeInventory();
      } else if (slot == CONFIRM_SLOT) {
        confirm(member, inventory);
      } else if (isLeftSlot(slot) && !isEmpty(item)) {
        // Taking an item back also removes what it would have given.
        inventory.setItem(slot, null);
        // The reward sits five slots right, on the same row.
        inventory.setItem(slot + 5, null);
        member.giveItem(item);
      }
      return;
    }

    if (isEmpty(item))
      return;
    ItemStack reward = getReward(member, item);
    if (reward == null) {
      doesNotWantMessage(member);
      return;
    }
    // The first free left slot in reading order is used.
    for (int slot = 0; slot < 54; slot++) {
      if (isLeftSlot(slot) && isEmpty(inventory.getItem(slot))) {
        inventory.setItem(slot, item);
        inventory.setItem(slot + 5, reward);
        // The whole clicked stack leaves the player's inventory.
        e.setCurrentItem(null);
        member.playSound(XSound.UI_BUTTON_CLICK, 1F, 1F);
        return;
      }
    }
    member.msg("&c&l(!)&c The " + getTinkererName() + " is full.");
  }

  private void confirm(EnchantMember member, Inventory inventory) {
    List<ItemStack> leftItems = new ArrayList<>();
    List<ItemStack> rightItems = new ArrayList<>();
    for (int slot = 0; slot < 54; slot++) {
      if (isLeftSlot(slot) && !isEmpty(inventory.getItem(slot))) {
        leftItems.add(inventory.getItem(slot));
        // rightItems keeps the same index as leftItems.
        rightItems.add(inventory.getItem(slot + 5));
      }
    }
    if (leftItems.isEmpty()) {
      member.msg("&c&l(!)&c There is nothing to tinker.");
      return;
    }

    // Listeners get the lists paid out below; no cancel state is read back.
    new MemberTinkerItemsEvent(member, leftItems, rightItems).callEvent();

    int exp = 0;
    for (int i = 0; i < leftItems.size(); i++) {
      ItemStack left = leftItems.get(i);
      if (CECommon.isEnchantmentItem(left)) {
        CustomEnchantmentStatistics.addEnchantTinkered(CECommon.getFromBook(left));
        // Books pay out the dust shown on the right.
        member.giveItem(rightItems.get(i));
      } else {
        // EXP is recomputed now, so the boost at confirm time applies, not the one shown.
        exp += getTotalEXP(member, left);
      }
    }
    // The left side is cleared before closing, so nothing is handed back.
    inventory.clear();
    // Removed first, so onClose skips the hand-back when the inventory closes.
    inTinkerer.remove(member.getUniqueId());
    if (exp > 0) {
      EXP.giveExp(member, exp);
    }
    member.closeInventory();
    // Counts stacks, not single items.
    member.msg("&a&l(!)&a You tinkered " + leftItems.size() + " items" + (exp > 0 ? " for &e" + Util.format(exp) + " EXP&a." : "."));
  }

  @EventHandler
  public void onClose(InventoryCloseEvent e) {
    Inventory inventory = e.getInventory();
    if (!(inventory.getHolder() instanceof TinkererGUI))
      return;
    // False after a confirm, or when the member was never recorded as opening it.
    if (!inTinkerer.remove(e.getPlayer().getUniqueId()))
      return;
    EnchantMember member = Members.getMember(e.getPlayer(), EnchantMember.class);
    if (member == null)
      return;
    for (int slot = 0; slot < 54; slot++) {
      if (isLeftSlot(slot) && !isEmpty(inventory.getItem(slot))) {
        member.giveItem(inventory.getItem(slot));
      }
    }
    // Cleared so the same items cannot be handed back twice.
    inventory.clear();
  }
}
