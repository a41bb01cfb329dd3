/*
 * Defines a four-piece armor set identified by an internal name, which is written into each
 * piece's NBT under the setbonus key when the set items are built. Boosts are looked up by type
 * from getBoosts. Ability cooldowns are stored on the member under a key built from the extra type
 * and the internal name. The equip, unequip, damage and right-click hooks do nothing by default,
 * so an implementation overrides only what it needs.
 */
package net.syneren.common.specials.bonus.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.specials.bonus.BonusExtraType;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface ImprovedSetBonus extends SetBonus {

    /**
     * Builds the stack twice: once to read its NBT and once to apply the setbonus tag. It falls
     * back to the untagged stack when NBT is unavailable or when applying the tag yields null.
     */
    static ItemStack defaultHandleStatic(ItemBuilder builder, ImprovedSetBonus set) {
        ItemStack stack = null;

        SafeNBT nbt = SafeNBT.get(builder.toItemStack());
        if (nbt != null) {
            nbt.setString("setbonus", set.getInternalName());
            stack = nbt.apply(builder.toItemStack());
        }

        if (stack == null) {
            stack = builder.toItemStack();
        }

        return stack;
    }

    /**
     * Prefixes each non-whitespace character with the next color code, cycling through format;
     * whitespace gets no code. Example: format {"&c","&6"} with "A B" gives "&cA &6B". A single
     * code is prefixed once to the whole input, and format must not be empty if the input has a
     * visible character.
     */
    static String colorize(String input, String[] format) {
        StringBuilder sb = new StringBuilder();

        int current = 0;
        int max = format.length;

        if (max == 1) return format[0] + input;

        for (int i = 0; i < input.length(); i++) {
            char letter = input.charAt(i);
            if (!Character.isWhitespace(letter)) {
                sb.append(format[current++]);
            }
            sb.append(letter);
            if (current >= max) {
                current = 0;
            }
        }

        return sb.toString();
    }

    String getInternalName();

    ItemBuilder getHelmet();

    ItemBuilder getChestPlate();

    ItemBuilder getLeggings();

    ItemBuilder getBoots();

    /**
     * An ability is ready when the time left on the key type-internalName is zero or below;
     * putOnCooldown writes that same key.
     */
    default boolean canActivateAbility(Member member, BonusExtraType type) {
        return member.getLastTickedTimeLeft(type.name() + "-" + getInternalName()) <= 0;
    }

    default void putOnCooldown(Member member, BonusExtraType type, int seconds) {
        // Stores an absolute deadline rather than a duration: 30 seconds becomes the current time
        // plus 30000 ms.
        member.setLastTicked(type.name() + "-" + getInternalName(), System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
    }

    default void onEquip(Member member) {}

    default void onUnequip(Member member) {}

    default void handleIncomingDamage(EntityDamageByEntityEvent e) {}
    default void handleOutgoingDamage(EntityDamageByEntityEvent e) {}

    default void rightClickAbility(Member member, PlayerInteractEvent e) {}

    @Nullable
    default Member getDamagedFromEvent(EntityDamageByEntityEvent e) {
        return Members.getMember(e.getEntity(), Member.class);
    }

    @Nullable
    default Member getKillerFromEvent(EntityDamageByEntityEvent e) {
        return Members.getMember(e.getDamager(), Member.class);
    }

    default List<BonusBoost> getBoosts() {
        return new ArrayList<>();
    }

    /**
     * Returns the first boost of the given type, or null when none matches, which is true of every
     * type under the default empty boost list.
     */
    default BonusBoost getBoost(BonusBoostType boostType) {
        for (BonusBoost boost : getBoosts()) {
            if (boost.getType() == boostType) return boost;
        }
        return null;
    }

    /**
     * Captures the member's current effects of the listed types now, then re-adds them with force
     * one tick after ticksDelay; even with ticksDelay 0 the task runs on a later tick.
     */
    default void restorePotionEffects(Member member, int ticksDelay, PotionEffectType... type) {
        List<PotionEffect> effects = new ArrayList<>();
        List<PotionEffectType> potionEffectTypes = new ArrayList<>(Arrays.asList(type));

        for (PotionEffect activePotionEffect : member.getActivePotionEffects()) {
            if (potionEffectTypes.contains(activePotionEffect.getType())) {
                effects.add(activePotionEffect);
            }
        }

        Core.getScheduler().runTaskLater(() -> {
            for (PotionEffect effect : effects) {
                member.addPotionEffect(effect, true);
            }
        }, ticksDelay + 1);
    }

    default ItemStack handleStack(ItemBuilder builder) {
        return defaultHandleStatic(builder, this);
    }

    default void giveSet(Member member) {
        for (ItemStack allSetItem : getAllSetItems()) {
            member.giveItem(allSetItem);
        }
    }

    /**
     * Order matches requiredArmorDisplayName (helmet, chestplate, leggings, boots), and each piece
     * is tagged through handleStack.
     */
    default List<ItemStack> getAllSetItems() {
        List<ItemStack> itemStackList = new ArrayList<>();
        itemStackList.add(handleStack(getHelmet()));
        itemStackList.add(handleStack(getChestPlate()));
        itemStackList.add(handleStack(getLeggings()));
        itemStackList.add(handleStack(getBoots()));
        return itemStackList;
    }

    default ItemStack getHandledHelmet() {
        return handleStack(getHelmet());
    }

    default ItemStack getHandledChestplate() {
        return handleStack(getChestPlate());
    }

    default ItemStack getHandledLeggings() {
        return handleStack(getLeggings());
    }

    default ItemStack getHandledBoots() {
        return handleStack(getBoots());
    }

}
