/*
 * Models one mob suit for a single mob type: it builds the four armor pieces, tags them with the
 * suit id in NBT, and keeps progress in a lazily created MobsuitData. Kills count only while the
 * suit is activated. Reaching killsNeeded unlocks the suit, which opens the free-claim window that
 * MobsuitData measures, and activates the module's next suit. getIcon and handleClick check the
 * states in the same order: for sale, external shop, then claimed, expired, not activated, needs
 * kills and available. This keeps the menu text in step with what a click does.
 */
package net.syneren.common.modules.modules.mobsuits;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.gui.MobsuitUpgrade;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.modules.modules.mobsuits.util.LoreDetails;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class Mobsuit {
	
	private int id;
	private MobType mobType;
	
	/**
	 * plainHelmet is the base head item without the upgrade hint; getIcon builds every menu icon
	 * from it.
	 */
	private ItemBuilder helmet, chestplate, leggings, boots, plainHelmet;
	private MobsuitData data;
	
	/**
	 * Defaults to 0 when never set, so the first kill counted while the suit is activated already
	 * unlocks it.
	 */
	private long killsNeeded;
	
	/**
	 * A value above 0 makes the suit purchasable for that many heads of this mob type, and the
	 * for-sale branch then wins over the claim flow.
	 */
	private int costsHeads;
	private boolean externalShop;
	
	private boolean expBoosters = false;
	
	public Mobsuit(int id, MobType mobType, boolean setItems) {
		this.id = id;
		this.mobType = mobType;
		
		if(setItems) {
			// Removes the bold code and takes the character after '&'; for example "&c&l" becomes
			// "&c" and yields 'c'. This assumes the mob colour starts with a two-character colour
			// code.
			String chatColor = mobType.getColor().replace("&l", "");
			Color color = net.syneren.common.utils.Color.translateChatColorToDyeColor(ChatColor.getByChar(chatColor.charAt(1))).getColor();
			
			plainHelmet = makeItem(mobType.getHead(), "Helmet");
			// Built from a clone so plainHelmet itself is not changed. The clone is run through
			// increaseSuitExp with a null first argument, an empty map and 0, and the upgrade hint
			// is then added as lore.
			helmet = new ItemBuilder(MobsuitsUtil.getApi().increaseSuitExp(null, plainHelmet.clone().toItemStack(), new HashMap<>(), 0, false));
			helmet = new ItemBuilder(LoreDetails.getInstance(6).addLore(helmet.toItemStack(), Arrays.asList("", "&a&lRight-click&7 to upgrade your suit!")));
			// The leather pieces are dyed with the dye colour that matches the mob's chat colour,
			// so the set looks like one colour.
			chestplate = makeItem(Material.LEATHER_CHESTPLATE, "Chestplate").setLeatherArmorColor(color);
			leggings = makeItem(Material.LEATHER_LEGGINGS, "Leggings").setLeatherArmorColor(color);
			boots = makeItem(Material.LEATHER_BOOTS, "Boots").setLeatherArmorColor(color);
		}
	}
	
	public Mobsuit(int id, MobType mobType) {
		this(id, mobType, true);
	}
	
	/**
	 * Creates the record on first use with this suit's id, so callers never get null. setData can
	 * replace it, for example with a deserialized record.
	 */
	public MobsuitData getData() {
		if(data == null) {
			data = new MobsuitData();
			data.setId(id);
		}
		return data;
	}
	
	public String getDisplayName(ItemBuilder itemBuilder) {
		return itemBuilder.toItemStack().getItemMeta().getDisplayName();
	}
	
	public Collection<ItemBuilder> getArmor() {
		// The order is helmet, chestplate, leggings, boots. Entries are null if the suit was built
		// with setItems false and the pieces were never set.
		return Arrays.asList(helmet, chestplate, leggings, boots);
	}
	
	protected ItemBuilder makeItem(ItemStack itemStack, String type) {
		// Existing lore is removed first so only this suit's description ends up on the head.
		return makeItem(new ItemBuilder(itemStack).removeLore(), type);
	}
	
	protected ItemBuilder makeItem(Material material, String type) {
		return makeItem(new ItemBuilder(material), type);
	}
	
	/**
	 * The name is colour + "&l" + mob name + type, for example the colour followed by "&lZombie
	 * Boots". The description is wrapped at 40 characters and each line is prefixed with grey
	 * "&7".
	 */
	protected ItemBuilder makeItem(ItemBuilder builder, String type) {
		builder.setName(mobType.getColor() + "&l" + mobType.getName() + " " + type);
		
		List<String> description = Lists.newArrayList();
		// WordUtils.wrap breaks lines with the system line separator, so the split must use the
		// same separator. An empty description gives a single "&7" line.
		for (String s : WordUtils.wrap(getDescription(), 40).split(SystemUtils.LINE_SEPARATOR)) {
			description.add("&7" + s);
		}
		
		builder = new ItemBuilder(LoreDetails.getInstance(4).addLore(builder.toItemStack(), description));
		
		// The "mobsuit" int tag stores the suit id on the item. If SafeNBT.get returns null, the
		// item is returned without the tag.
		SafeNBT nbt = SafeNBT.get(builder.toItemStack());
		if (nbt != null) {
			nbt.setInt("mobsuit", id);
			builder = new ItemBuilder(nbt.apply(builder.toItemStack()));
		}
		
		return builder;
	}
	
	/**
	 * Only an activated suit counts kills. Once kills reach killsNeeded, activated turns false, so
	 * the unlock and next-suit activation happen once. For example, with killsNeeded 100, kills 95
	 * and removeStacked 10, kills become 105 and the suit unlocks with the current time in
	 * seconds.
	 */
	public void increaseKills(MobsuitsModule module, int removeStacked) {
		MobsuitData data = getData();
		if(data.isActivated()) {
			data.increaseKills(removeStacked);
			
			if(data.getKills() >= getKillsNeeded()) {
				data.setActivated(false);
				data.setUnlocked(true);
				data.setUnlockedSince(Time.nowSeconds());
				
				Mobsuit nextSuit = module.getNextSuit();
				if(nextSuit != null) {
					nextSuit.getData().setActivated(true);
				}
			}
		}
	}
	
	/**
	 * Becomes negative once kills pass killsNeeded.
	 */
	public long getKillsNeededLeft() {
		return getKillsNeeded() - getData().getKills();
	}
	
	/**
	 * True while kills are being collected and also after unlock, including once the claim window
	 * has expired.
	 */
	public boolean isActivated() {
		return getData().isActivated() || getData().isUnlocked();
	}
	
	public boolean isAvailable() {
		return getData().isAvailableForFreeClaim();
	}
	
	public boolean isExpired() {
		return getData().isNoLongerAvailableForFreeClaim();
	}
	
	/**
	 * Also true after the window expires or before unlock, so callers check isExpired and
	 * isActivated before this.
	 */
	public boolean needsKillsBeforeUnlock() {
		return !getData().isAvailableForFreeClaim();
	}
	
	public boolean isForSale() {
		return costsHeads > 0;
	}
	
	public int getPrice() {
		return costsHeads;
	}
	
	public void giveSuit(MobsuitsMember member) {
		for (ItemBuilder item : getArmor()) {
			member.giveItem(item.toItemStack());
		}
	}
	
	/**
	 * Returns the icon as it is, without purchase lore, when the member has no head-storage data.
	 * For claimed or expired suits, a barrier item replaces the helmet icon.
	 */
	public ItemBuilder getIcon(MobsuitsModule module, MobsuitsMember member) {
		ItemBuilder builder = new ItemBuilder(plainHelmet.toItemStack());
		builder.setName(mobType.getColor() + "&l" + mobType.getName() + " Suit");
		if (isForSale()) {
			MobHeadsStorageMember storageMember = Members.getMember(member, MobHeadsStorageMember.class);
			if (storageMember == null) return builder;
			builder.addLoreLines(
					"",
					"&7This Mob Suit is for sale.",
					"&7You can purchase this suit using",
					mobType.getColor() + getPrice() + " " + mobType.getName() + " Heads&7.",
					"",
					" &e▏ &7Collected heads: &e" + Util.format(storageMember.getHeads(mobType)),
					"",
					"&a&lLeft-click&7 to purchase this suit",
					"&a&lRight-click&7 to view suit levels"
			);
		} else if (isExternalShop()) {
			builder.addLoreLines(
					"",
					"&a&lRight-click&7 to view suit levels"
			);
		} else {
			if (member.isClaimed(this)) {
				ItemBuilder claimed = new ItemBuilder(Material.BARRIER);
				claimed.setName("&c&lAlready Claimed");
				claimed.setLore("&7You already claimed this suit.");
				return claimed;
			} else if (isExpired()) {
				ItemBuilder expired = new ItemBuilder(Material.BARRIER);
				expired.setName("&c&lExpired");
				expired.setLore("&7This suit is no longer available.");
				return expired;
			} else if (!isActivated()) {
				builder.addLoreLines(
						"",
						"&7This suit will be released once the previous suit is unlocked&7.",
						"&7Make sure to unlock the previous suit first!"
				);
			} else if (needsKillsBeforeUnlock()) {
				// Progress shows the stored kill count against killsNeeded, both formatted by the
				// member.
				builder.addLoreLines(
						"",
						"&7This suit will be released in &e" + member.format(getKillsNeeded()) + " " + mobType.getName() + " kills&7.",
						"&7Make sure to kill them and once reached claim it for free!",
						"",
						"&a&lProgress &7" + member.format(getData().getKills()) + "/" + member.format(getKillsNeeded()) + " " + getMobType().getName() + " kills"
				);
			} else if (isAvailable()) {
				builder.addLoreLines(
						"",
						"&7This suit is now accessible for the",
						"&7next &e" + DurationFormatter.LONG.formatDateDiff(getData().getEndTime()) + "&7.",
						"&7Claim it now for free, before its gone!",
						"&7Upgrade the suit to get extra powers.",
						"",
						"&a&lRight-click&7 to claim your free suit!"
				);
			}
		}
		return builder;
	}
	
	/**
	 * A shift-click by an operator hands out the suit directly and skips price and claim checks.
	 */
	public void handleClick(ClickType click, MobsuitsMember member) {
		if (click.isShiftClick() && member.isOp()) {
			giveSuit(member);
			return;
		}
		
		if (isForSale()) {
			if (click.isRightClick()) {
				new MobsuitUpgrade(member, this, true).open();
				return;
			}
			
			getMobType().getHead(getPrice());
			
			MobHeadsStorageMember storageMember = Members.getMember(member, MobHeadsStorageMember.class);
			if(storageMember == null) {
				return;
			}
			
			// The balance is checked before heads are removed, so a failed purchase changes
			// nothing.
			if(storageMember.getHeads(mobType) < getPrice()) {
				member.msg("&c&l(!)&c You can not afford this mobsuit.");
				return;
			}
			
			// Heads are removed before the items are given.
			storageMember.removeHeads(mobType, getPrice());
			
			member.msg("&a&l(!)&a Enjoy your new " + mobType.getName() + " Suit!");
			giveSuit(member);
			member.closeInventory();
		} else if (isExternalShop()) {
			new MobsuitUpgrade(member, this, true).open();
		} else {
			// Same order of checks as in getIcon; each refusal closes the menu, sends the reason
			// and stops.
			if (member.isClaimed(this)) {
				member.closeInventory();
				member.msg("&c&l(!)&c You already claimed this suite.");
				return;
			} else if (isExpired()) {
				member.closeInventory();
				member.msg("&c&l(!)&c You are too late, this suit is no longer available anymore.");
				return;
			} else if (!isActivated()) {
				member.closeInventory();
				member.msg("&c&l(!)&c You first need to unlock the previous suit.");
				return;
			} else if (needsKillsBeforeUnlock()) {
				member.closeInventory();
				member.msg("&e&l(!)&e This mob suit is not yet unlocked, there is need for " + member.format(getKillsNeededLeft()) + " more " + mobType.getName() + " kils.");
				return;
			}
			
			// Marked as claimed before the items are given, so a later click falls into the
			// already-claimed branch.
			member.closeInventory();
			member.markClaimed(this);
			member.msg("&a&l(!)&a You successfully claimed this mob suit!");
			giveSuit(member);
		}
	}
	
	/**
	 * The message is throttled with a per-member tick key and sent only when getLastTicked exceeds
	 * 350. Boss suits reset the timer but never get the message.
	 */
	public void equipMessage(MobsuitsMember member) {
		final String MOB_SUIT_MSG = "MOB_SUIT_MSG";
		if(member.getLastTicked(MOB_SUIT_MSG) > 350L) {
			member.setLastTicked(MOB_SUIT_MSG);
			if(!(this instanceof BossSuit)) {
				member.msg("&e&l(!)&f You are wearing the &e" + mobType.getName() + " Mob Suit&f!");
			}
		}
	}
	
	/**
	 * Flavour text for the item lore; mob types not listed return an empty string.
	 */
	public String getDescription() {
		switch (mobType) {
			case PIG:
				return "Piggy boom! You are now able to oink any pigs standing in your way.";
			case WOLF:
				return "They are called man's best friends, but you are just about to change that...";
			case OCELOT:
				return "Wait, are you going to have 9 lives now?";
			case RABBIT:
				return "People say rabbits are too fast to be caught… Prove them wrong!";
			case CHICKEN:
				return "Players will need to be careful around you, nobody wants to see an angry chicken!";
			case SHEEP:
				return "Beep beep, I’m a sheep! Hopefully a pink one...";
			case COW:
				return "Moooo! Who stole the wheat?!";
			case MUSHROOM_COW:
				return "Finally able to enjoy all those delicious mushrooms, as long as they’re not poisonous…";
			case HORSE:
				return "Bring the saddle, the party is starting!";
			case ENDERMITE:
				return "They might seem harmless, but you’ll change your mind the moment you meet one.";
			case SPIDER:
				return "Overcome your biggest fear and become an arachnid yourself!";
			case CAVE_SPIDER:
				return "For those who want more than just regular spiders...";
			case SQUID:
				return "Enjoy painting? Have some ink!";
			case ZOMBIE:
				return "Back from the dead, the zombie apocalypse starts now.";
			case SKELETON:
				return "The sound of fresh bones, so satisfying… Don’t deny it!";
			case GUARDIAN:
				return "Run away, the guardians will not give you a second chance.";
			case CREEPER:
				return "Let the Pyro adventure start! BOOM.";
			case MAGMA_CUBE:
				return "The evil version of a slime. I personally wouldn’t mess with them…";
			case SLIME:
				return "These guys just don’t give up. You kill one, two of them fight back!";
			case ENDERMAN:
				return "Huh, where did he go? God, I hate teleportation…";
			case BLAZE:
				return "Say something wrong and you’ll be on fire in no time, literally.";
			case WITCH:
				return "Time to unleash the dark magic on the witches themselves!";
			case IRON_GOLEM:
				return "Nobody shall pass, the Iron Golem is here to save the day!";
			case SILVERFISH:
				return "Don’t get fooled by their size, these guys are tougher than you’d expect!";
			case PIGMAN:
				return "Being a pig is too boring for you? We got you, take it to the next level with the Pigmen!";
			case VILLAGER:
				return "Hmmm... Hmmmm.... Oh, hey there! Looking for some emeralds?";
			case GHAST:
				return "Ghasts are so strong that you’ll be the one who’ll most likely end up in tears, not them.";
		}
		return "";
	}
	
	/**
	 * Reads the level and kills from the member's worn helmet, not from this suit, and returns
	 * false when no suit is worn. Both thresholds are computed with neededMobKills for the next
	 * level; a missing level counts as 0, so level 1 thresholds apply.
	 */
	public boolean canUpgradeLevel(MobsuitsMember member) {
		Mobsuit wearingSuit = member.getWearingSuit();
		if(wearingSuit == null) return false;
		
		Map<DetailType, Integer> suitInfo = MobsuitsUtil.getApi().getSuitInfo(member.getInventory().getHelmet());
		int neededKills = MobsuitsUtil.neededMobKills(suitInfo.getOrDefault(DetailType.LEVEL, 0) + 1);
		int neededExp = MobsuitsUtil.neededMobKills(suitInfo.getOrDefault(DetailType.LEVEL, 0) + 1);
		
		int currentKills = suitInfo.getOrDefault(DetailType.KILLS, 0);
		
		return currentKills >= neededKills && member.getExperience() >= neededExp;
	}
	
	public int getId() {
		return this.id;
	}
	
	public MobType getMobType() {
		return this.mobType;
	}
	
	public ItemBuilder getHelmet() {
		return this.helmet;
	}
	
	public ItemBuilder getChestplate() {
		return this.chestplate;
	}
	
	public ItemBuilder getLeggings() {
		return this.leggings;
	}
	
	public ItemBuilder getBoots() {
		return this.boots;
	}
	
	public ItemBuilder getPlainHelmet() {
		return this.plainHelmet;
	}
	
	public long getKillsNeeded() {
		return this.killsNeeded;
	}
	
	public int getCostsHeads() {
		return this.costsHeads;
	}
	
	public boolean isExternalShop() {
		return this.externalShop;
	}
	
	public boolean isExpBoosters() {
		return this.expBoosters;
	}
	
	public void setId(final int id) {
		this.id = id;
	}
	
	public void setMobType(final MobType mobType) {
		this.mobType = mobType;
	}
	
	public void setHelmet(final ItemBuilder helmet) {
		this.helmet = helmet;
	}
	
	public void setChestplate(final ItemBuilder chestplate) {
		this.chestplate = chestplate;
	}
	
	public void setLeggings(final ItemBuilder leggings) {
		this.leggings = leggings;
	}
	
	public void setBoots(final ItemBuilder boots) {
		this.boots = boots;
	}
	
	public void setPlainHelmet(final ItemBuilder plainHelmet) {
		this.plainHelmet = plainHelmet;
	}
	
	public void setData(final MobsuitData data) {
		this.data = data;
	}
	
	public void setKillsNeeded(final long killsNeeded) {
		this.killsNeeded = killsNeeded;
	}
	
	public void setCostsHeads(final int costsHeads) {
		this.costsHeads = costsHeads;
	}
	
	public void setExternalShop(final boolean externalShop) {
		this.externalShop = externalShop;
	}
	
	public void setExpBoosters(final boolean expBoosters) {
		this.expBoosters = expBoosters;
	}
}
