package net.syneren.common.customenchant;

import net.syneren.common.core.Nameable;
import net.syneren.common.customenchant.exception.InvalidLevelException;
import net.syneren.common.events.CustomEnchantProcEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.LorePriority;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface GrizzlyEnchant extends LorePriority, Nameable {

	/**
	 * Get's the name of the grizzly enchant ("god harmer")
	 *
	 * @return the name as string
	 */
	@Override
	String getName();

	/**
	 * Get's the no space name of the GrizzlyEnchant ("godHarmer")
	 *
	 * @return a nospacename
	 */
	default String getNoSpaceName() {
		// Defaults to the plain name, so the no-space match in getGrizzlyEnchant only finds
		// something extra when this is overridden.
		return getName();
	}

	/**
	 * Get's the preferred color on get enchant lore (color)
	 *
	 * @return the color used on the enchantments
	 */
	default String getColor() {
		return "";
	}

	/**
	 * Get's the max level of the enchant
	 *
	 * @return the max level as int
	 */
	int getMaxLevel();

	/**
	 * Get's the enchant lore of that enchantment
	 *
	 * @param level the level
	 * @return the enchant lore as string, example: "&7Gives the applyer 20 hearts and a golden head"
	 */
	String getEnchantLore(int level);

	/**
	 * Get's the type of item where the enchant can be applied -> (example books, boots, hoes ect)
	 *
	 * @return the word of the typing -> (book, boots, chestplate)
	 */
	default String getTyping() {
		return "book";
	}

	default int getLevel(ItemStack itemToBeEnchanted) {
		// Reads the level from the item using this enchant's name, capped by getMaxLevel.
		return CECommon.getLevel(itemToBeEnchanted, getName(), getMaxLevel());
	}

	/**
	 * Get's if the enchant is the enchant of the item
	 *
	 * @param loreLine the stripped loreline of the item
	 * @return true -> is this enchant false -> no, this ain't the enchant
	 */
	boolean isEnchantmentItem(String loreLine);

	/**
	 * Get's if the grizzlyenchant can be applied on this type of item or if it accepts the item
	 *
	 * @param item the item ot check
	 * @return true -> can be applied false -> not
	 */
	boolean acceptsItem(ItemStack item);

	/**
	 * Get's if the grizzlyenchant is already applied on the itemstack
	 *
	 * @param item the item that could be checked
	 * @return true -> is so false -> not
	 */
	boolean hasEnchantment(ItemStack item);

	/**
	 * Get's the level of an enchant
	 *
	 * @param loreLine the loreline of the item
	 * @return the level
	 */
	default int getLevel(String loreLine) {
		return getLevel(loreLine, false);
	}

	/**
	 * Get's the level of an enchant
	 *
	 * @param loreLine the loreline of the item
	 * @param stripped if the item was stripped or not
	 * @return the level
	 */
	default int getLevel(String loreLine, boolean stripped) {
		return CECommon.getLevel(loreLine, stripped, getName(), getMaxLevel());
	}

	/**
	 * The message if acceptsItem returns false this message is displayed
	 *
	 * @return the message to be displayed
	 */
	default String cannotApplyMessage() {
		return "This item can not be applied on this item.";
	}

    /**
     * Get's if the grizzly enchant can be applied on the itemstack
     * @param itemToBeEnchanted the item to check
     * @return true if it can be applied
     */
    default boolean canApply(ItemStack itemToBeEnchanted){
	    // Every item is accepted unless overridden.
	    return true;
    }

	/**
	 * Get's if the given loreline is the enchant
	 *
	 * @param loreLine the loreline of the item
	 * @return true -> is so false -> is not
	 */
	default boolean containsEnchantment(String loreLine) {
		return containsEnchantment(loreLine, false);
	}

	/**
	 * Get's if the given loreline is the enchant
	 *
	 * @param loreLine the loreline of the item
	 * @param stripped if the item was stripped or not
	 * @return true -> is so false -> is not
	 */
	default boolean containsEnchantment(String loreLine, boolean stripped) {
		return CECommon.containsEnchantment(loreLine, stripped, getName());
	}

	/**
	 * Apply's the enchantment to the item
	 *
	 * @param book            The enchant book -> they got details to enchant it
	 * @param itemToBeEnchant the item that should be enchanted
	 */
	default void enchant(EnchantBook book, ItemStack itemToBeEnchant) {
		// Uses the book's parsed level, so an unparsable book name propagates
		// InvalidLevelException.
		enchant(book.getLevel(), itemToBeEnchant);
	}

	/**
	 * Enchant's the itemstack with the given level
	 *
	 * @param level     the level of the enchant
	 * @param applyItem the item where the enchant should apply on
	 * @return the itemstack with the enchant applied
	 */
	ItemStack enchant(int level, ItemStack applyItem);

	/**
	 * Plugins should NOT use this this method unless if you know what you are doing. This is meant to remove the enchantment from this specific item on normal gameplay. Use it to unenchant an item if the level is not high enough anymore.
	 *
	 * @param item the item
	 * @return the item without the enchantment
	 */
	ItemStack removeEnchantment(ItemStack item);

	/**
	 * Get's the enchantmentbook name of the grizzlyenchant
	 *
	 * @param customEnchantTier the customenchantTier of the book
	 * @param level             the level of the grizzlyenchant
	 * @return a parsed string of the enchant name
	 */
	String getBookDisplayName(CustomEnchantTier customEnchantTier, int level);

	/**
	 * Creates a Itemstack with the enchantment and the enchanting data mentioned
	 *
	 * @param tier        the tier that the book should have
	 * @param level       the level of the enchantment that the book should have
	 * @param successRate the success rate in % that the book should have
	 * @param destroyRate the destroy rate in % that the book should have
	 * @return the itemstack with the book
	 */
	ItemStack makeEnchantmentBook(CustomEnchantTier tier, int level, int successRate, int destroyRate);

	/**
	 * Get's the level by an enchant book item stack
	 *
	 * @param item the book
	 * @return the level from the last word of the display name, arabic or roman
	 * @throws InvalidLevelException thows if levels cannot parsed
	 */
	default int getBookLevelByItem(ItemStack item) throws InvalidLevelException {
		// Takes the text after the last space. Example: "Lure 3" gives index 5 and "3", which
		// parses to 3. A name without spaces gives index 0, so the whole name is parsed.
		String name = Util.strip(item.getItemMeta().getDisplayName());
		int levelIndex = name.lastIndexOf(" ") + 1;
		String lvl = name.substring(levelIndex);
		try {
			return Integer.parseInt(lvl);
		} catch (NumberFormatException ex) {
			try {
				int response = Roman.getValueOf(lvl);
				// A Roman result of 0 counts as a failure, like an exception, and ends in
				// InvalidLevelException.
				if (response != 0) {
					return response;
				}
			} catch (Exception ignored) {
			}
			throw new InvalidLevelException("Could not find enchant level");
		}
	}

	default boolean activate(final @Nullable Member member, final boolean logic) {
		if (logic) {
			// -> is actually activated
			CustomEnchantmentStatistics.addEnchantActivated(this);
		}
		// A null member skips the event, and logic is returned as given.
		if (member != null){
			CustomEnchantProcEvent procEvent = new CustomEnchantProcEvent(member);
			procEvent.callEvent();
			if (procEvent.isCancelled()) return false;
		}
		return logic;
	}

	default boolean activate(final Member member) {
		return this.activate(member, true);
	}
}
