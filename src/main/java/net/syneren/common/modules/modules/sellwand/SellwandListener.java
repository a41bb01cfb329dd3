/*
 * Handles a left or right click on a block while holding a sellwand. It resolves the wand from the
 * held item and reads uses and multiplier out of the item's lore. It then checks that the block is
 * a chest the member may build on and, when factions is hooked, passes isMemberAtLoc. Next it lets
 * the wand sell the chest, and finally it spends one use, either removing the item at zero or
 * rewriting the uses lore.
 */
package net.syneren.common.modules.modules.sellwand;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.sellwand.model.AbstractWand;
import net.syneren.common.utils.Parse;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;
import net.soltaro.grizzly.compatibility.factions.api.IFactionsHook;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sellwand listener for clicking chests with a sellwand.
 *
 */
public class SellwandListener implements Listener {

  private final SellwandModule sellwandModule;

  public SellwandListener(SellwandModule sellwandModule) {
    this.sellwandModule = sellwandModule;
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onPlayerInteract(PlayerInteractEvent e) {
    if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.LEFT_CLICK_BLOCK) {
      return;
    }

    if (e.isCancelled()) {
      return;
    }

    Member member = Members.getMember(e.getPlayer());

    if (member == null) {
      return;
    }

    if (member.getGameMode() == GameMode.SPECTATOR && !member.isOp()) {
      return;
    }

    ItemStack itemInHand = member.getItemInHand();
    // Only items with lore go on, since uses and multiplier are read from lore lines.
    if (itemInHand == null || !itemInHand.hasItemMeta() || !itemInHand.getItemMeta().hasLore()) {
      return;
    }
    AbstractWand wand = sellwandModule.fromItem(itemInHand);
    if (wand == null) {
      return;
    }

    if (Core.getPolar() != null && !Core.getPolar().isConnected()) {
      member.msg("&c&l(!)&c The banking system is currently in undergoing maintenance, please try again later!");
      return;
    }

    // -1 marks a value not yet found in the lore.
    int uses = -1;
    double multiplier = -1;
    for (String lore : itemInHand.getItemMeta().getLore()) {
      if (lore.contains(wand.getUsesLore())) {
        // Everything but digits and dots is removed, so a line reading "Uses remaining: 1,250"
        // yields "1250".
        lore = lore.replaceAll("[^0-9.]", "");
        lore = lore.replaceAll(Pattern.quote("*"), "");
        lore = lore.replaceAll(" ", "");
        lore = Util.strip(lore);
        uses = Parse.integer(lore);
      } else if (lore.contains(wand.getMultiplierLore())) {
        lore = lore.replaceAll("Sell Multiplier: ", "");
        lore = lore.replaceAll("[^0-9.]", "");
        lore = lore.replaceAll(Pattern.quote("*"), "");
        lore = lore.replaceAll(" ", "");
        lore = Util.strip(lore);
        multiplier = Parse.Double(lore);
      } else if (uses != -1 && multiplier != -1) {
        break;
      }
    }
    // A wand with no uses line stops here, before the click is cancelled; a missing multiplier
    // falls back to 1.
    if (uses == -1) {
      Util.msg(member, "&c&l(!)&c Something went wrong.");
      return;
    }

    if (multiplier == -1) {
      multiplier = 1;
    }

    // From here on the event stays cancelled, even when the block turns out not to be a chest.
    e.setCancelled(true);

    Block block = e.getClickedBlock();

    if (!(block.getType().equals(Material.CHEST)) && !(block.getType().equals(Material.TRAPPED_CHEST))) {
      return;
    }

    if (!WGAPI.canBuild(member, block)) {
      return;
    }

    IFactionsHook factionsHook = Core.getHooksManager().getFactionsHook();

    if (factionsHook.isHooked() && !factionsHook.isMemberAtLoc(member, block.getLocation())) {
      member.msg("&c&l(!)&c This is not your faction claim, you cant use the sellwand here.");
      return;
    }

    BlockState state = block.getState();
    if (state instanceof Chest) {
      Chest chest = (Chest) state;
      // When processChest returns false, no use is spent.
      if (!wand.processChest(member, chest, multiplier)) {
        return;
      }
    }

    // One use is spent for each click that reaches this point: a wand with 1 use breaks, and one
    // with 5 now shows 4.
    if (--uses <= 0) {
      member.setItemInHand(Item.removeItem(itemInHand));
      Util.msg(member, "&c&l(!)&c Your " + wand.getName() + " broke.");
    } else {
      List<String> newlore = new ArrayList<>();
      for (String lore : itemInHand.getItemMeta().getLore()) {
        // The count in the configured uses-lore line is rewritten, keeping the rest of the line.
        if (lore.contains(wand.getUsesLore())) {
          // Only the first run of digits is replaced, and quoteReplacement makes a formatted value
          // such as "1,249" go in literally.
          lore = lore.replaceFirst("[0-9][0-9,]*", Matcher.quoteReplacement(Util.format(uses)));
        }
        newlore.add(lore);
      }
      ItemMeta m = itemInHand.getItemMeta();
      m.setLore(newlore);
      itemInHand.setItemMeta(m);
      Util.msg(member, "&e&l(!)&f Your " + wand.getName() + " now has &e" + Util.format(uses) + "&f uses left.");
    }
  }

}
