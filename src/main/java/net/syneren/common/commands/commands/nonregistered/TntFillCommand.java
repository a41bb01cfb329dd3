/*
 * Fills the dispensers around the player with TNT taken from their inventory. onPlayerCommand
 * first validates the radius and the per-dispenser count, then collects dispenser locations with
 * getDispensers. It checks the player's TNT total from getTNTinInv against the worst case, unless
 * the player has the infinite permission. It then fills only dispensers in the player's own
 * faction's land that have an empty slot, counting what actually fit. Finally, removeTNTFromPlayer
 * takes exactly that count from the inventory.
 */
package net.syneren.common.commands.commands.nonregistered;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unused")
public class TntFillCommand extends Command<Member>

{

    /**
     * Prefix colours come from the core type once, at construction, and are used in every message.
     */
    private final String color1;

    private final String color2;

    public TntFillCommand() {
		super("tntfill");

		setAliases(Arrays.asList("filltnt", "tntf", "ftnt"));

		color1 = Core.getType().getColor1();
		color2 = Core.getType().getMainColor();
	}

    /**
     * Walks the inventory slots in order, clearing whole TNT stacks while the remaining count
     * covers them and shrinking the first stack that it doesn't cover. For example, removing 70
     * from two stacks of 64 clears the first stack (6 left) and sets the second to 58. Once
     * nothing is left, the next TNT stack stops the loop.
     */
    private static void removeTNTFromPlayer(Member member, int amount) {
        int left = amount;
        for(int i = 0; i < member.getInventory().getSize(); i++) {
            ItemStack item = member.getInventory().getItem(i);
            if(item != null && item.getType() == Material.TNT) {
                // We can clear
                if(left >= item.getAmount()) {
                    member.getInventory().clear(i);
                    left -= item.getAmount();
                } else {
                    // None left
                    if(left <= 0) {
                        break;
                    }
                    item.setAmount(item.getAmount() - left);
                    left = 0;
                }
            }
        }
        member.updateInventory();
    }

	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		// Both the radius and the per-dispenser count are required, even though the radius is
		// parsed and checked first.
		if (args.length < 2) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "Command usage: " + color2 + "/tntfill <radius> <tntperdispenser>");
			return;
		}

		Location center = member.getLocation();
		int radius;
		try {
			radius = Integer.parseInt(args[0]);
		} catch(NumberFormatException e) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "You have specified a invalid number.");
			return;
		}

		// A radius above 40 needs the bypass permission.
		if(radius > 40 && !member.hasPermission(getPermission() + ".bypass")) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "I am sorry but the radius you specified is too big.");
			return;
		}
		// The radius is used as both the horizontal reach and the height.
		List<Location> dispensers = getDispensers(center, radius, radius);
		if(dispensers.isEmpty()) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "No dispensers are near your location.");
			return;
		}

		int tntPerDispenser;
		try {
			tntPerDispenser = Integer.parseInt(args[1]);
		} catch(NumberFormatException e) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "You have specified a invalid number.");
			return;
		}
		if(tntPerDispenser <= 0) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "You have specified a invalid number.");
			return;
		}

		// The product is computed as a long so that a large per-dispenser count times many
		// dispensers cannot overflow int.
		long tntNeeded = (long) tntPerDispenser * dispensers.size();
		int tntInInv = getTNTinInv(member.getInventory());
		// With the infinite permission, the check is skipped; removeTNTFromPlayer then takes only
		// as much TNT as the inventory holds.
		if(!member.hasPermission(getPermission() + ".infinite") && tntNeeded > tntInInv) {
			member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "You do not have enough tnt.");
			return;
		}

		FPlayer fPlayer = FPlayers.getInstance().getByPlayer(member);
		Faction faction = fPlayer.getFaction();
		// Fill dispensers
		int tntUsed = 0;
		for(Location location : dispensers) {
			FLocation fLocation = new FLocation(location);

			Faction factionAt = Board.getInstance().getFactionAt(fLocation);
			// Dispensers outside land owned by the player's faction are skipped, so they use no
			// TNT.
			if(!faction.equals(factionAt)) {
				continue;
			}

			Block block = location.getBlock();
			BlockState state = block.getState();
			if(!(state instanceof Dispenser)) {
				continue;
			}
			Dispenser dispenser = (Dispenser) state;
			Inventory inv = dispenser.getInventory();
			// Only dispensers with no empty slot are skipped; one with partly filled slots still
			// receives whatever fits.
			if(isInvFull(inv)) {
				continue;
			}

			ItemStack is = new ItemStack(Material.TNT, tntPerDispenser);
			// addItem may not fit the whole stack in a nearly full dispenser; only the amount
			// that fits is counted as used.
			int added = tntPerDispenser;
			for(ItemStack leftover : inv.addItem(is).values()) {
				added -= leftover.getAmount();
			}
			tntUsed += added;
		}
		// Remove tnt from player's inventory
		removeTNTFromPlayer(member, tntUsed);
		member.msg(color1 + "&lTNT" + color2 + "&lFill&8 » " + color1 + "You have filled the dispensers around you.");
	}

	private List<Location> getDispensers(Location center, int radius, int height) {
		List<Location> result = new ArrayList<>();
		// The listed locations are filtered by block type, so only dispensers are returned.
		for(Location loc : BlockUtil.getBlocks(center, radius, height, false, true)) {
			Block block = loc.getBlock();
			if(block.getType() == Material.DISPENSER) {
				result.add(loc);
			}
		}
		return result;
	}

	/**
	 * Sums the TNT across all stacks in the inventory; this total is compared with tntNeeded.
	 */
	private int getTNTinInv(Inventory inv) {
		int result = 0;
		for(ItemStack is : inv.getContents()) {
			if(is == null || is.getType() != Material.TNT) {
				continue;
			}
			result += is.getAmount();
		}
		return result;
	}

	private boolean isInvFull(Inventory inv) {
		// firstEmpty returns -1 only when no slot is empty.
		return inv.firstEmpty() == -1;
	}

}
