/*
 * Lets a member spend mcMMO credits on skill levels. openInventory builds a menu with one icon for
 * each Skill, placed at that skill's slot. Clicking an icon checks the per-skill permission and
 * starts a chat conversation seeded with the player's name and the skill. RedeemPrompt then reads
 * the typed amount and checks it against the level cap and the member's credits. Only when every
 * check passes does it remove the credits and add the levels.
 */
package net.syneren.common.modules.modules.mcmmo.inventory;

import java.util.HashMap;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.modules.modules.mcmmo.manager.Skill;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Parse;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;

import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.event.Listener;

public class RedeemGUI implements Listener {

	public static void openInventory(McmmoMember target) {
		Menu menu = new SynerenMenu<>("Redeem Menu", 2);

		// Icons are built once, when the menu opens, so the level and credit lore shows the values
		// from that moment.
		for (Skill skill : Skill.values()) {
			menu.addMenuClick(Item.hideAttributes(skill.getIcon(target)), (clickType) -> {
				target.closeInventory();

				// The permission node is the skill's display name in lower case; for example,
				// Woodcutting checks mcmmo.skills.woodcutting.
				if (target.hasPermission("mcmmo.skills." + skill.getName().toLowerCase())) {
					HashMap<Object, Object> sessionData = new HashMap<>();
					sessionData.put("player", target.getName());
					sessionData.put("skill", skill);

					// The conversation is not modal, so the player still sees other chat, and
					// local echo is off, so the typed amount is not repeated back. The session
					// data is the only way the prompt learns which player and skill it serves.
					ConversationFactory inputFactory = new ConversationFactory(Core.getPlugin()).withModality(false).withLocalEcho(false).withInitialSessionData(sessionData)
							.withFirstPrompt(new RedeemPrompt());
					Conversation conversation = inputFactory.buildConversation(target);

					conversation.begin();
					target.closeInventory();
				} else {
					target.sendMessage("{prefix}&cYou do not have permission to use this skill");
				}
			}, skill.getSlot());
		}

		menu.openMenu(target);
	}

	private static class RedeemPrompt extends StringPrompt {

		@Override
		public String getPromptText(ConversationContext context) {
			Skill skill = (Skill) context.getSessionData("skill");

			return Util.color("&a&l(!)&a Type the number of levels you want to add to " + skill.getName() + ". &7Type 'cancel' to cancel.");
		}

		@Override
		public Prompt acceptInput(ConversationContext context, String input) {
			// The member is looked up again by the stored name; if that lookup or the skill is
			// null, the conversation ends with no message.
			String targetName = (String) context.getSessionData("player");
			McmmoMember target = McmmoModule.getTarget(targetName);
			Skill skill = (Skill) context.getSessionData("skill");

			if (target != null && skill != null) {
				// Any input that contains cancel in any letter case ends the conversation, not
				// only the exact word.
				if (input.toLowerCase().contains("cancel")) {
					target.msg("&c&l(!)&c Cancelled.");
					return END_OF_CONVERSATION;
				}

				int amount;
				try {
					amount = Parse.integer(input);
				} catch (NumberFormatException e) {
					target.msg(Lang.NOT_A_NUMBER);
					return END_OF_CONVERSATION;
				}
				// Zero and negative amounts get the same message as input that does not parse.
				if (amount <= 0) {
					target.msg(Lang.NOT_A_NUMBER);
					return END_OF_CONVERSATION;
				}

				// Example: at level 95 with cap 100, an amount of 5 is accepted (reaching 100) but
				// 6 is rejected (101).
				if (amount + target.getLevel(skill) > target.getLevelCap(skill)) {
					target.msg("&c&l(!)&c You cannot go over level cap of a skill.");
					target.msg("&7Level cap of " + skill.getName() + ": " + target.getLevelCap(skill));
					return END_OF_CONVERSATION;
				}

				if (target.getMcmmoCredits() < amount) {
					target.msg("&c&l(!)&c You do not have enough credits");
					return END_OF_CONVERSATION;
				}

				target.removeMcmmoCredits(amount);
				target.addLevel(skill, amount);

				target.msg("&a&l(!)&a You successfully added " + amount + " levels to " + skill.getName() + ".");

				return END_OF_CONVERSATION;
			}

			return END_OF_CONVERSATION;
		}
	}
}
