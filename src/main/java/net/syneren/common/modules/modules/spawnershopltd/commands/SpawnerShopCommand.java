/*
 * Runs the spawnershop command, which opens a three-row menu built from the module's active items.
 * Locked slots collect money that any player deposits by typing an amount in chat, and unlocked
 * slots open a sub-menu for buying 1 to 16 spawners at once. Both menus place their items inside
 * update handlers, so item states and timer lore are rebuilt each time a handler runs. A deposit
 * goes through a per-member SpawnerDepositListener that is tracked in pendingDeposits, registered
 * on click and unregistered at that member's next chat message. When collected money reaches the
 * slot's cost, the module is told to change the item and any overshoot is refunded.
 */
package net.syneren.common.modules.modules.spawnershopltd.commands;

import com.cryptomorin.xseries.XSound;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.events.MemberBoughtSpawnerEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.spawnershopltd.SpawnerShopLTDModule;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopActiveItem;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopPlaceItem;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SpawnerShopCommand extends Command<Member> {

  private final SpawnerShopLTDModule module;
  /**
   * Holds at most one armed deposit listener per member UUID; a concurrent map is used because
   * entries are removed from the asynchronous chat event.
   */
  private final Map<UUID, SpawnerDepositListener> pendingDeposits = new ConcurrentHashMap<>();

  public SpawnerShopCommand(SpawnerShopLTDModule module) {
    super("spawnershop");
    this.module = module;
  }

  /**
   * The label and arguments are ignored, so every use just opens the shop.
   */
  @Override
  public void onPlayerCommand(Member member, String label, String[] args) {
    openSpawnerShop(member);
  }

  private void openSpawnerShop(Member member) {
    SynerenMenu<Member> menu = new SynerenMenu<>("Spawner Shop", 3);
    // An item counts as locked when it has no config item; either way it is drawn at its place
    // item's slot.
    menu.setUpdateHandler(() -> {
      for (SpawnerShopActiveItem activeItem : module.getActiveItems()) {
        if (activeItem.isLocked()) {
          handleLockedItem(member, menu, activeItem);
        } else {
          handleSpawnerItem(member, menu, activeItem);
        }
      }
    });
    member.openInventory(menu);
  }

  /**
   * Locked slots show a red pane with unlock progress; a click closes the menu, prompts in chat
   * and arms a listener for this member.
   */
  private void handleLockedItem(Member member, Menu<Member> menu, SpawnerShopActiveItem activeItem) {
    SpawnerShopPlaceItem placeItem = activeItem.getPlaceItem();
    ItemBuilder builder = new ItemBuilder(Color.RED.getStainedGlassPane())
        .setName("&e??? &fSpawner")
        .addLoreLines("",
            "  &e&l*&f Buy Price:&e $???/ea", "");
    // The collected amount belongs to the item, so deposits from all players add toward the same
    // cost.
    builder.addLoreLine("&7The server must first deposit &e&n$" + member.format(placeItem.getCost()) + " money&7 before")
        .addLoreLines("&7you can purchase this spawner.", "", "&eUnlock information:",
            "&7*&f Money collected: &e$" + member.format(activeItem.getCollectedMoney()),
            "&7*&f Money needed: &e$" + member.format(placeItem.getCost()));
    menu.addMenuClick(builder, type -> {
      member.closeInventory();
      member.msg("");
      member.msg("&e&l(!)&7 Please enter the amount of money you would like to deposit for this spawner&7.");
      member.msg("");
      member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);
      // Each click replaces the member's pending listener; it unregisters itself after the player's
      // next chat message.
      SpawnerDepositListener listener = new SpawnerDepositListener(member, activeItem);
      // Unregistering a replaced listener keeps one message from being handled twice, and the map
      // check in onChat also stops a stale one.
      SpawnerDepositListener previous = pendingDeposits.put(member.getUniqueId(), listener);
      if (previous != null) {
        HandlerList.unregisterAll(previous);
      }
      Core.getInstance().registerListener(listener);
    }, placeItem.getSlot());
  }

  /**
   * The time remaining in the lore is derived from the item's resetTime.
   */
  private void handleSpawnerItem(Member member, Menu<Member> menu, SpawnerShopActiveItem activeItem) {
    SpawnerShopPlaceItem placeItem = activeItem.getPlaceItem();
    ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getMobSpawner())
        .setName("&e" + activeItem.getMobType().getName() + " &fSpawner")
        .addLoreLines("",
            "  &e&l*&f Buy Price:&e $" + member.format(activeItem.getSpawnerPrice()) + "/ea",
            "  &e&l*&f Time remaining:&e " + DurationFormatter.LONG_LOW_ACCURACY.formatDateDiffMillis(activeItem.getResetTime()),
            "",
            "&a&lUNLOCKED");
    menu.addMenuClick(builder, type -> buySpawnerInAmounts(member, activeItem), placeItem.getSlot());
  }

  private void buySpawnerInAmounts(Member member, SpawnerShopActiveItem activeItem) {
    MobType mobType = activeItem.getMobType();
    Menu<Member> menu = new SynerenMenu<>(mobType.getName() + " Spawners", 3);
    menu.setUpdateHandler(() -> {
      // After the reset time passes, the next update closes the menu instead of drawing it.
      if (System.currentTimeMillis() > activeItem.getResetTime()) {
        menu.closeInventory(member);
        return;
      }
      ItemBuilder goback = new ItemBuilder(Material.BARRIER)
          .setName("&6GO BACK");
      // Counts back five slots from the menu size; a size of 27 would give slot 22.
      menu.addMenuClick(goback, type -> openSpawnerShop(member), menu.getSize() - 5);
      // Each amount takes the first empty slot among these five middle-row slots, in the order 1,
      // 2, 4, 8, 16.
      int[] slots = new int[]{11, 12, 13, 14, 15};
      for (Integer integer : Arrays.asList(1, 2, 4, 8, 16)) {
        int amount = integer;
        // The price is linear in the amount: at 1000 per spawner, the stack of 8 costs 8000.
        double price = activeItem.getSpawnerPrice() * amount;
        ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getMobSpawner())
            .setName("&e" + activeItem.getMobType().getName() + " &fSpawner")
            .setAmount(amount)
            .addLoreLines("",
                "  &e&l*&f Time remaining:&e " + DurationFormatter.LONG_LOW_ACCURACY.formatDateDiffMillis(activeItem.getResetTime()),
                "",
                "  &e&l*&f Amount:&e " + amount,
                "  &e&l*&f Price:&e $" + member.format(price),
                "",
                "&a&lUNLOCKED");
        menu.addMenuClick(builder, type -> {
          // The balance is checked before any money is taken or a spawner is given.
          if (!member.hasMoney(price)) {
            member.msg("&c&l(!)&c You do not have enough money.");
            member.closeInventory();
            return;
          }
          member.removeMoney(price);
          member.giveItem(mobType.getSpawner(amount));
          // The event fires after payment and delivery and carries the stack size.
          new MemberBoughtSpawnerEvent(member, mobType, amount).callEvent();
        }, menu.firstEmpty(slots));
      }
    });
    menu.openMenu(member);
  }

  /**
   * An inner class, so each listener can reach pendingDeposits and the module.
   */
  public class SpawnerDepositListener implements Listener {

    private final Member member;
    private final SpawnerShopActiveItem activeItem;

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
      // Chat from other players is ignored, and the listener stays registered.
      if (!e.getPlayer().getUniqueId().equals(member.getUniqueId())) {
        return;
      }
      // It unregisters before validating, so a bad or unaffordable amount ends the prompt and the
      // player must click again.
      HandlerList.unregisterAll(this);
      // remove(key, value) succeeds only while this listener is still the member's current one;
      // otherwise the message is left uncancelled.
      if (!pendingDeposits.remove(member.getUniqueId(), this)) {
        return;
      }
      e.setCancelled(true);
      String msg = e.getMessage();
      // Only the first word is parsed: "500 please" deposits 500.
      if (e.getMessage().contains(" ")) {
        msg = e.getMessage().split(" ")[0];
      }
      // Text that fails to parse leaves bal at 0, which the check below rejects.
      double bal = 0;
      try {
        bal = Double.parseDouble(msg);
      } catch (NumberFormatException ignored) {
      }
      // Rejects NaN, infinities, zero and negatives such as "-5".
      if (!Double.isFinite(bal) || bal <= 0) {
        member.msg("&c&l(!)&7 You must enter a valid amount.");
        return;
      }
      // No money is credited to the item unless the withdrawal succeeds.
      if (!member.removeMoney(bal)) {
        member.msg("&c&l(!)&7 You do not have enough money.");
        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
        return;
      }
      activeItem.setCollectedMoney(activeItem.getCollectedMoney() + bal);
      double collected = activeItem.getCollectedMoney();
      double cost = activeItem.getPlaceItem().getCost();
      member.msg("&a&l(!)&f You successfully deposited &e$" + member.format(bal) + "&f for this spawner.");
      // With a cost of 10000, 9000 collected and a deposit of 2500, collected becomes 11500, the
      // item unlocks and 1500 is refunded.
      if (collected >= cost) {
        module.changeActiveItem(activeItem, true);
        Util.broadcast("&a&l(!)&e " + member.getName() + "&f unlocked a new spawner in the spawner shop!");
        // Refund whatever was deposited beyond the unlock cost
        double rest = collected - cost;
        if (rest > 0) {
          member.addMoney(rest);
          module.debug(() -> "added rest money: " + rest);
        }
      } else {
        member.msg("&8► &7. $" + member.format(collected) + "/$" + member.format(cost) + " needed for unlocking.");
      }
    }

    public SpawnerDepositListener(Member member, SpawnerShopActiveItem activeItem) {
      this.member = member;
      this.activeItem = activeItem;
    }
  }
}
