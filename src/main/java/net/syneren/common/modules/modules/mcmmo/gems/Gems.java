/*
 * Listens for member interactions and turns a held skill gem into mcMMO levels. An item counts as
 * a gem only if it is glowstone dust with the exact colored display name, and its third lore line
 * contains the level text. The skill is read from the second word of the first lore line, and the
 * level count from the first word of the second. After the level-cap check, the gem in hand is
 * consumed and the levels are granted.
 */
package net.syneren.common.modules.modules.mcmmo.gems;

import java.util.List;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.modules.modules.mcmmo.manager.Skill;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gems implements Listener {
	
	
	@EventHandler
	private void clickListener(MemberInteractEvent e) {
		ItemStack item = e.getItem();
		if(item != null) {
			if(item.getType() == Material.GLOWSTONE_DUST) {
				if(item.hasItemMeta()) {
					ItemMeta meta = item.getItemMeta();
					if(meta.hasDisplayName()) {
						// The display name is compared with the colored text, so the item must
						// carry exactly these color codes to count.
						if(!Util.color("&e&lSkill Gem&7 (Right Click)").equals(meta.getDisplayName()))
							return;
						List<String> lore = item.getItemMeta().getLore();
						// The lore must have at least three lines for this index to be read.
						if(!lore.get(2).contains(Util.color("&7Increases mcMMO skill level.")))
							return;
						McmmoMember m = Members.getMember(e.getMember(), McmmoMember.class);
						if(m == null) return;
						// Splitting happens before color codes are stripped, so the second
						// space-separated word of the first lore line must name the skill.
						Skill skill = Skill.getSkill(Util.strip(lore.get(0).split(" ")[1]).trim());
						if(skill == null) {
							m.msg("&c&l(!)&c Invalid skill.");
							return;
						}
						int value;
						try {
							// Thousands separators are removed before parsing, so a second lore
							// line that begins with 1,500 yields 1500 levels.
							value = Integer.parseInt(Util.strip(lore.get(1).split(" ")[0]).replace(",","").trim());
						} catch(NumberFormatException ex) {
							m.msg("&c&l(!)&c Invalid levels.");
							return;
						}
						// As in the redeem command, reaching the cap exactly is allowed and only
						// going past it is refused.
						if(value + m.getLevel(skill) > m.getLevelCap(skill)) {
							m.msg("&c&l(!)&c You &ncan not &c go over level cap of a skill");
							m.msg("&7Level Cap: " + m.getLevelCap(skill));
							return;
						}
						// The hand item is updated before the levels are added, so the gem is
						// consumed first.
						m.setItemInHand(Item.removeItem(m.getItemInHand()));
						m.addLevel(skill, value);
						m.msg("&a&l+ " + Util.format(value) + " " + skill.getName() + " Level" + (value == 1 ? "" : "s"));
					}
				}
			}
		}
	}

}
