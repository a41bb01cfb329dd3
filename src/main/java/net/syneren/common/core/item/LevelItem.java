/*
 * Item whose level and experience are stored in the ItemStack's NBT under two keys, with the
 * experience curve defined by the implementation. addExperience either stores the new total or,
 * once it reaches the next level's requirement, raises the level by one and resets experience to
 * zero. Each change then rebuilds the display name and lore from the template through
 * placeholders. Callers must use the stack returned by each setter.
 */
package net.syneren.common.core.item;

import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public interface LevelItem extends GiveItem {

    default String getNBTExperienceTag() {
        return "item_experience";
    }

    default String getNBTLevelTag() {
        return "item_level";
    }

    /**
     * Fills {level}, {exp} and {needed_exp} (the experience the next level needs), plus {chance}
     * when the hoe has an ability.
     */
    default PlaceholderBuilder getPlaceholders(ItemStack itemStack, HarvesterHoe hoe) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{level}", Integer.valueOf(getLevel(itemStack)))
                .append("{exp}", Util.format(getExperience(itemStack)))
                .append("{needed_exp}", Util.format(getNeededExperience(getLevel(itemStack) + 1)));

        if (hoe.getAbility() != null) {
            placeholderBuilder.append("{chance}", Double.valueOf(hoe.getAbility().getChance(hoe, itemStack)));
        }

        return placeholderBuilder;
    }

    long getNeededExperience(int level);

    /**
     * With the default key this always reads NBT; the fallback to 1 applies only when an override
     * returns a null key.
     */
    default int getLevel(ItemStack itemStack) {
        String nbtTag = getNBTLevelTag();

        if (nbtTag != null) {
            SafeNBT safeNBT = SafeNBT.get(itemStack);

            return safeNBT.getInt(getNBTLevelTag());
        }

        return 1;
    }

    default ItemStack setLevel(ItemStack item, int level) {
        SafeNBT safeNBT = SafeNBT.get(item);

        safeNBT.setInt(getNBTLevelTag(), level);

        return safeNBT.apply(item);
    }

    default ItemStack setLevelAndExp(ItemStack item, int level, int exp) {
        SafeNBT safeNBT = SafeNBT.get(item);

        safeNBT.setInt(getNBTLevelTag(), level);
        // Both keys are written on one SafeNBT and applied once.
        safeNBT.setInt(getNBTExperienceTag(), exp);

        return safeNBT.apply(item);
    }

    default long getExperience(ItemStack itemStack) {
        String nbtTag = getNBTExperienceTag();

        if (nbtTag != null) {
            SafeNBT safeNBT = SafeNBT.get(itemStack);

            return safeNBT.getLong(getNBTExperienceTag());
        }

        return 0;
    }

    default ItemStack setExperience(ItemStack item, long experience) {
        SafeNBT safeNBT = SafeNBT.get(item);

        safeNBT.setLong(getNBTExperienceTag(), experience);

        return safeNBT.apply(item);
    }

    default ItemStack addExperience(ItemStack itemStack, long experience, HarvesterHoe hoe) {
        // At most one level is gained per call. For example, level 2 with 80 exp, adding 50 when
        // level 3 needs 100, gives level 3 with exp 0, and the extra 30 is not kept.
        final long newExperience = getExperience(itemStack) + experience;
        final int newLevel = getLevel(itemStack) + 1;

        if (newExperience >= getNeededExperience(newLevel)) {
            itemStack = setLevelAndExp(itemStack, newLevel, 0);

            return updateItemStack(itemStack, hoe);
        } else {
            itemStack = setExperience(itemStack, newExperience);

            return updateItemStack(itemStack, hoe);
        }
    }

    default ItemStack updateItemStack(ItemStack original, HarvesterHoe hoe) {
        // The unmodified template supplies the name and lore patterns. The placeholders are
        // computed from original, which already carries the updated level and experience.
        final ItemStack clone = getItem().clone();
        // Cloning original leaves the passed stack unchanged.
        final ItemBuilder itemBuilder = new ItemBuilder(original.clone());

        itemBuilder.setName(clone.getItemMeta().getDisplayName(), getPlaceholders(original, hoe));
        itemBuilder.setLore(clone.getItemMeta().getLore(), getPlaceholders(original, hoe));

        return itemBuilder.toItemStack();
    }

}
