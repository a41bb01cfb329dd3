/*
 * Defines a mask: a bonus item tied to the helmet slot that carries a list of boosts and renders
 * them into its lore. toItem takes a copy of the template item and rebuilds its lore. Each line
 * holding {boosts} becomes one line per boost, filled from that boost's type description and the
 * module's shared placeholders. The finished stack is tagged with the mask id in NBT.
 * getActiveIndex finds the mask's marker line in existing lore, and getBoost looks up a boost by
 * type.
 */
package net.syneren.common.modules.modules.masks.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.specials.bonus.BonusBoost;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LorePriority;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

@Data
public class Mask implements Bonus, LorePriority {
    private final String id;
    private final String name;
    private final String color;
    private final ItemStack item;
    /**
     * Starts empty and is never filled by the constructor; toItem and getBoost both read it.
     */
    private final List<BonusBoost> boosts = new ArrayList<>();
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    @Nullable private MaskType maskType;

    public Mask(String id, String name, String color, ItemStack item) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.item = item;
    }

    @Override
    public int getPriority() {
        return 6;
    }

    @Override
    public int getActiveIndex(List<String> lore) {
        // Returns the position of the first line whose stripped text contains "❂ " plus the name,
        // or -1; for the name Frost and lore ["Helmet", "❂ Frost"] it returns 1.
        int index = 0;
        for (String loreLine : lore) {
            if (Util.strip(loreLine).contains("❂ " + getName())) return index;
            index++;
        }

        return -1;
    }

    @Override
    public boolean shouldBeActive(Member member) {
        // True only while the helmet slot holds an item whose type is in Item.isHelmet().
        return member.getInventory().getHelmet() != null && Item.isHelmet().contains(member.getInventory().getHelmet().getType());
    }

    public ItemStack toItem(){
        // Works on a clone so the template stack held in the item field keeps its placeholders for
        // later calls.
        ItemBuilder itemBuilder = new ItemBuilder(item.clone());
        List<String> lore = itemBuilder.getLore();

        List<String> actualLore = new ArrayList<>();
        for (String s : lore) {
            // The {boosts} token is removed and whatever else is on that line becomes a prefix for
            // each boost line; with no boosts the line disappears.
            if(s.contains("{boosts}")){
                //Abilities from here
                for (BonusBoost boost : new ArrayList<>(boosts)) {
                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                            .append("{name}", name);
                    Logger.debug(boost.getType().name() + " - " + boost.getValue() + " - " + boost.getChance());
                    // For a value of 0.25, {value_tenth} is built from 2.5 and {value_as_percent}
                    // from 25 with a "%" appended.
                    placeholderBuilder.append("{value_tenth}", Util.round((boost.getValue() * 10), 1) + "");
                    placeholderBuilder.append("{value_as_percent}", (Util.round((boost.getValue() * 100), 1) + "%"));
                    placeholderBuilder.append("{chance}", (Util.round((boost.getChance() * 100), 1) + "%"));
                    placeholderBuilder.append("{value}", boost.getValue());

                    placeholderBuilder.getPlaceholders().addAll(Core.getModuleManager().get(MasksModule.class).getPlaceholderBuilder().getPlaceholders());
                    actualLore.add(s.replace("{boosts}", "") + Util.placeholder(boost.getType().getDescription(), placeholderBuilder.getPlaceholders()));
                }

                // Skips the plain-line path below so the raw {boosts} line is not added as well.
                continue;
            }

            // Lines without {boosts} only get {name} replaced.
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                    .append("{name}", name);

            actualLore.add(Util.placeholder(s, placeholderBuilder.getPlaceholders()));
        }

        ItemStack itemStack = itemBuilder.setLore(actualLore).toItemStack();
        SafeNBT safeNBT = SafeNBT.get(itemStack);
        // The id is stored under the NBT key "maskId"; apply returns the tagged stack, and that
        // stack is what gets returned.
        safeNBT.setString("maskId", id);
        itemStack = safeNBT.apply(itemStack);

        return itemStack;
    }

    public BonusBoost getBoost(BonusBoostType type){
        // Returns the first boost of the given type, or null when none matches.
        for (BonusBoost boost : boosts) {
            if(boost.getType() == type) return boost;
        }
        return null;
    }
}
