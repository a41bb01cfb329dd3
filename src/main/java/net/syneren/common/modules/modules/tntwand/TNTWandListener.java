/*
 * Turns a right- or left-click on a chest with a TNT wand into a transfer of all the chest's TNT
 * into the clicker's faction TNT bank, then spends one use of the wand. The wand is recognised by
 * its stick type and its display name, compared with the module's DEFAULT_WAND, and its remaining
 * uses are parsed from, and written back to, the lore line carrying the Uses remaining marker.
 * Checks run in a fixed order: faction membership, claim ownership when the factions hook is
 * active, bank capacity, then chest contents; each failure messages the member and leaves both
 * chest and wand untouched.
 */
package net.syneren.common.modules.modules.tntwand;

import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Parse;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.soltaro.grizzly.compatibility.factions.api.IFactionsHook;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TNTWandListener implements Listener {

    private final TNTWandModule module;

    public TNTWandListener(TNTWandModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlayerInteract(MemberInteractEvent e) {

        if (e.isOriginCancelled()) return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.LEFT_CLICK_BLOCK) return;

        final Member member = Members.getMember(e.getMember());

        if (member == null) return;

        final ItemStack item = member.getItemInHand();
        if (item == null || item.getType() != Material.STICK) return;
        if (!item.hasItemMeta()) return;
        if (!item.getItemMeta().hasLore()) return;

        // Only type and display name are compared with DEFAULT_WAND, so a wand with any uses count
        // matches it.
        final ItemStack layout = module.DEFAULT_WAND;
        if (item.getType() != layout.getType()) return;
        if (!item.getItemMeta().getDisplayName().equalsIgnoreCase(layout.getItemMeta().getDisplayName()))
            return;

        // uses stays -1 when no lore line holds the marker; the first matching line is parsed
        // after the marker text, asterisks and spaces are removed.
        int uses = -1;
        for (String lore : item.getItemMeta().getLore()) {
            if (!lore.contains("Uses remaining: ")) continue;
            lore = lore.replaceAll("Uses remaining: ", "");
            lore = lore.replaceAll(Pattern.quote("*"), "");
            lore = lore.replaceAll(" ", "");
            lore = Util.strip(lore);
            uses = Parse.integer(lore);
            break;
        }

        if (uses == -1) {
            Util.msg(member, "&c&l(!)&c Something went wrong.");
            return;
        }

        // The click is cancelled as soon as a valid wand is found, even when the clicked block
        // turns out not to be a chest.
        e.setCancelled(true);

        final Block block = e.getClickedBlock();
        if (!block.getType().equals(Material.CHEST) && !block.getType().equals(Material.TRAPPED_CHEST)) return;

        final Faction faction = FPlayers.getInstance().getByPlayer(member).getFaction();

        if (faction == null || faction.isWilderness()) {
            member.msg("&c&l(!)&c You need to be in a faction to use the TNTWand.");
            return;
        }

        final IFactionsHook factionsHook = Core.getHooksManager().getFactionsHook();

        if (factionsHook.isHooked() && !factionsHook.isMemberAtLoc(member, block.getLocation())) {
            member.msg("&c&l(!)&c This is not your faction claim, you cant use the sellwand here.");
            return;
        }

        final int factionTNT = Core.getHooksManager().getFactionsHook().getTNT(faction);
        final int factionMaximumTNT = Core.getHooksManager().getFactionsHook().getMaximumTNT(faction);

        // A bank that is exactly full is rejected first; the later sum check covers a bank that
        // has room, but not for this chest's whole load.
        if (factionTNT == factionMaximumTNT) {
            member.msg("&c&l(!)&c You cannot use the TNTWand, your factions TNT bank is already full.");
            return;
        }

        final BlockState state = block.getState();
        if (!(state instanceof Chest)) return;
        final Chest chest = (Chest) state;

        final int tntInChest = module.getTNTInChest(chest);

        // For example, with 90 of 100 banked, a chest holding 15 is refused while one holding 10
        // fills the bank exactly.
        if (factionTNT + tntInChest > factionMaximumTNT) {
            member.msg("&c&l(!)&c You cannot use the TNTWand, your factions TNT bank will not fit all the TNT in this chest.");
            return;
        }

        if (tntInChest == 0) {
            member.msg("&c&l(!)&c There is no TNT in this chest.");
            return;
        }

        module.clearAllTNTInChest(chest);
        Core.getHooksManager().getFactionsHook().addTNT(faction, tntInChest);
        member.msg("&a&l(!)&a Successfully added " + Util.format(tntInChest) + " to your factions TNT bank.");

        // The decrement happens here: a wand with 1 use reaches 0 and is taken from the hand,
        // while one with 5 stays and has its lore rewritten to 4.
        if (--uses <= 0) {
            member.setItemInHand(Item.removeItem(item));
            Util.msg(member, "&c&l(!)&c Your TNT wand is broken.");
        } else {
            final List<String> newlore = new ArrayList<>();
            for (String lore : item.getItemMeta().getLore()) {
                if (lore.contains("Uses remaining: ")) {
                    lore = Util.color("&fUses remaining: &e" + Util.format(uses));
                }
                newlore.add(lore);
            }

            ItemMeta m = item.getItemMeta();
            m.setLore(newlore);
            item.setItemMeta(m);
            Util.msg(member, "&e&l(!)&f Your TNT wand now has &e" + Util.format(uses) + "&f uses left.");
        }
    }
}
