/*
 * Enforces crop recipes and lets players redeem them. Crop break and plant events are cancelled
 * when the crop type's name matches a recipe the member cannot use. The refusal message is limited
 * to once per five seconds through the shared CropsDisallowed timer. Interactions other than
 * physical ones are cancelled while a recipe item is held. For the item in the main hand, the
 * unlock commands run and the stack is replaced, unless the member already has the recipe
 * permission.
 */
package net.syneren.common.modules.modules.croprecipes;

import lombok.AllArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropPlantEvent;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
public class CropRecipesListener implements Listener {
	private final CropRecipesModule module;

	@EventHandler(priority = EventPriority.LOWEST)
	public void onCropBreak(PreCropBreakEvent e) {
		String name = e.getCustomCrop().getCustomCropType().getName();
		// Recipes are keyed by lowercased type and matched against the crop type name here. Crops
		// with no recipe are left alone.
		CropRecipes recipe = module.getRecipes().get(name.toLowerCase());
		if (recipe == null) {
			return;
		}

		// Harvesting goes through canUse, so a level requirement applies here, as it does for
		// planting below.
		if (!recipe.canUse(e.getMember())) {
			e.setCancelled(true);
			// The event is cancelled on every attempt; only the message waits for the timer, which
			// planting also uses.
			if (e.getMember().getLastTickedTimeLeft("CropsDisallowed")
					> 0) {
				return;
			}
			// Sets the timer five seconds ahead. For example, a second attempt 2 seconds later is
			// cancelled without a message.
			e.getMember().setLastTicked("CropsDisallowed", System.currentTimeMillis() + 5000);
			e.getMember().msgPrefix("&c", "You do not own the recipe to harvest this crop.");
		}
	}

	@EventHandler
	public void onCropPlant(PreCropPlantEvent e) {
		CustomCropType cropType = e.getCustomCropType();
		if (cropType == null) {
			return;
		}
		String name = cropType.getName();

		CropRecipes recipe = module.getRecipes().get(name.toLowerCase());
		if (recipe == null) {
			return;
		}

		Member member = Members.getMember(e.getPlayer());
		if (member == null) return;

		if (recipe.canUse(member)) return;

		e.setCancelled(true);
		if (member.getLastTickedTimeLeft("CropsDisallowed") > 0) {
			return;
		}
		member.setLastTicked("CropsDisallowed", System.currentTimeMillis() + 5000);
		member.msg("&c&l(!)&c You do not own the recipe to plant this crop.");

	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onRedeemRecipeLeft(PlayerInteractEvent e) {
		if (e.getAction() == Action.PHYSICAL) return;
		Member member = Members.getMember(e.getPlayer());
		if (member == null) return;
		// Checks the left-hand item so that using a recipe item there is blocked, although only
		// onRedeemRecipe below redeems.
		ItemStack item = member.getItemInLeftHand();
		if (item == null) return;

		CropRecipes recipes = module.fromItem(item);
		if (recipes == null) {
			return;
		}
		e.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onRedeemRecipe(PlayerInteractEvent e) {
		if (e.getAction() == Action.PHYSICAL) return;
		Member member = Members.getMember(e.getPlayer());
		if (member == null) return;
		ItemStack item = member.getItemInHand();
		if (item == null) return;

		CropRecipes recipes = module.fromItem(item);
		if (recipes == null) {
			return;
		}
		e.setCancelled(true);

		// Ownership is judged by the permission alone, not by the level rule that canUse may
		// apply.
		if (member.hasPermission(recipes.getPermission())) {
			member.msg("&c&l(!)&c You already own this recipe.");
			return;
		}
		for (String reward : recipes.getUnlockCommands()) {
			// Each command has {player}, {permission} and {type} replaced before Util.handleAction
			// runs it.
			Util.handleAction(reward, member, new PlaceholderBuilder()
					.append("{player}", member.getName()).append("{permission}",
							recipes.getPermission()).append("{type}", recipes.getType()));
		}

		// The held stack is replaced with what Item.removeItem returns, after all the commands
		// have run.
		member.setItemInHand(Item.removeItem(item));
	}
}
