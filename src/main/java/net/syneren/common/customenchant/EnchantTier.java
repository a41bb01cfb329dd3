package net.syneren.common.customenchant;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.events.customenchants.MemberEnchantBookFromTierBookEvent;
import net.syneren.common.utils.RandArray;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A plain enchant tier: its books, dust and book names carry its colour, and opening its book gives a book of one of its
 * enchants (the enchants of no tier count for every tier) at a random level and random rates.
 */
public class EnchantTier implements CustomEnchantTier {

    private final int id;
    private final String name;
    private final String color;
    private final ItemStack book;

    /**
     * @param color a colour code with the section sign, as book display names start with it
     */
    public EnchantTier(int id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
        // The book is built once here; getType is called before the constructor returns.
        this.book = new ItemBuilder(Material.BOOK).setName(color + "&l" + name + " " + getType())
                .addLoreLines("&7Right-click to receive a random", "&7" + name + " enchantment book.").toItemStack();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getColor() {
        return color;
    }

    /**
     * No shop sells this tier.
     */
    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public ItemStack getBook() {
        // The same ItemStack every call, so changing it changes this tier's book.
        return book;
    }

    @Override
    public void open(EnchantMember member, ItemStack item) {
        List<GrizzlyEnchant> enchants = new ArrayList<>();
        for (GrizzlyEnchant enchant : Core.getEnchantHandler().getGrizzlyEnchants()) {
            // Enchants that are not CustomEnchant have no tier and are offered by every tier.
            if (!(enchant instanceof CustomEnchant) || ((CustomEnchant) enchant).getTier() == this) {
                enchants.add(enchant);
            }
        }
        GrizzlyEnchant enchant = RandArray.getRandomItem(enchants);
        // Listeners may change the rolled rates; the book takes the values read after callEvent.
        MemberEnchantBookFromTierBookEvent event = new MemberEnchantBookFromTierBookEvent(member, this, CECommon.getRandomRate(), CECommon.getRandomRate());
        event.callEvent();
        member.setItemInHand(Item.removeItem(item));
        // Level is 1 to max with equal odds: max 5 gives 1 + 0..4.
        member.giveItem(enchant.makeEnchantmentBook(this, 1 + (int) (Math.random() * enchant.getMaxLevel()), event.getSuccess(), event.getDestroy()));
    }
}
