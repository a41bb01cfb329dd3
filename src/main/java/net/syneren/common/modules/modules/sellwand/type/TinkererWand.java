/*
 * Turns the contents of a chest into experience and mystery dust. processChest handles recognised
 * custom-enchant books on their own path: it removes each one and gives one mystery dust per book
 * in the stack, with a success value derived from the tinkerer's chances. Every other stack is
 * valued in experience through the tinkerer, removed if the value is positive and grouped for the
 * summary. A used event then fires, the whole experience total is paid out as one
 * experience-bottle item through the currency module, and the member sees a breakdown of both
 * outcomes. isEnchantmentBook decides which stacks take the book path.
 */
package net.syneren.common.modules.modules.sellwand.type;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.currency.ExpbottleCurrency;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.dust.DustHandler;
import net.syneren.common.customenchant.dust.DustType;
import net.syneren.common.customenchant.exception.InvalidLevelException;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.modules.modules.sellwand.events.TinkererwandUsedEvent;
import net.syneren.common.modules.modules.sellwand.model.AbstractWand;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TinkererWand extends AbstractWand {

    public TinkererWand(SellwandModule module, String name, String usesLore, String multiplierLore, ConfigItem item) {
        super(module, name, usesLore, multiplierLore, item);
    }

    @Override
    public boolean processChest(Member member, Chest chest, double multiplier) {
        Inventory inventory = chest.getInventory();
        // The enchant view of the member is needed because each item's experience value is
        // computed against it.
        EnchantMember enchantMember = Members.getMember(member, EnchantMember.class);

        int slot = 0;
        int totalExp = 0;
        Map<CustomItem, ObjectSet<Long, Integer>> itemInfo = new HashMap<>();
        Map<CustomItem, Integer> booksInfo = new HashMap<>();
        for ( ItemStack item : inventory ) {
            if ( item == null || item.getType().equals(Material.AIR) || item.getType() == null ) {
                slot++;
                continue; // do nothing
            }

            // Book stacks always skip the experience path below. A book whose display name maps to
            // no tier is left in its slot.
            if ( isEnchantmentBook(item) && item.hasItemMeta() && item.getItemMeta().hasDisplayName() ) {
                CustomEnchantTier tier = CECommon.getByEnchantmentName(item.getItemMeta().getDisplayName());
                if ( tier != null ) {
                    // The slot is emptied and the whole stack counted before any dust is given.
                    inventory.setItem(slot, new ItemStack(Material.AIR)); // set slot to air
                    CustomItem customItem = CustomItem.of(item);
                    int current = booksInfo.getOrDefault(customItem, 0);
                    booksInfo.put(customItem, current + item.getAmount());
                    //book
                    for ( int i = 0; i < item.getAmount(); i++ ) {
                        // Example: a success chance of 80 and a destroy chance of 20 give
                        // round((80 + 10 - 20) / 10) = 7. The value is computed again for each
                        // book in the stack.
                        int success = Math.round((CECommon.TINKERER.getCeChance().getSuccessChance(item) + 10.0F - CECommon.TINKERER.getCeChance().getDestroyChance(item)) / 10.0F);
                        Util.giveItemStack(member, DustHandler.getDust(DustType.MYSTERY, tier, 1, success));
                    }
                }
                slot++;
                continue;
            }
            // The multiplier is applied per stack and truncated to an int, so 15 exp at 1.5 gives
            // 22. Items worth zero or less experience after it are left in place.
            int currentExp = (int) (CECommon.TINKERER.getTotalEXP(enchantMember, item) * multiplier);
            if ( currentExp <= 0 ) {
                slot++;
                continue;
            }

            totalExp += currentExp;
            CustomItem customItem = CustomItem.of(item);
            // A repeated item adds its amount, and the stored experience value stays the one from
            // that item's first stack.
            ObjectSet<Long, Integer> objectSet = itemInfo.get(customItem);
            if ( objectSet == null ) {
                itemInfo.put(customItem, new ObjectSet<>((long) item.getAmount(), currentExp));
            } else {
                objectSet.setA(objectSet.getA() + item.getAmount());
            }

            inventory.setItem(slot, new ItemStack(Material.AIR)); // set slot to air
            slot++;
        }

        // Books alone count as a successful use, so totalExp can be zero past this check.
        if ( totalExp <= 0 && booksInfo.isEmpty() ) {
            member.msg("&c&l(!)&c Nothing inside the chest can be tinkered.");
            return false;
        }

        // Fires on every successful use, including book-only uses where the reported total is 0.
        TinkererwandUsedEvent soldEvent = new TinkererwandUsedEvent(member, chest.getLocation(), totalExp);
        soldEvent.callEvent();

        //give 1 expbottle for totalExp
        if ( totalExp > 0 ) {
            ExpbottleCurrency expbottleCurrency = Core.getModuleManager().get(CurrencyModule.class).get(ExpbottleCurrency.class);
            if ( expbottleCurrency != null )
                expbottleCurrency.generateCurrencyItemStack(1, totalExp, CECommon.TINKERER.getTinkererName(), (item, ex) -> {
                    Util.giveItemStack(member, item);
                });
        }

        member.msg("");
        // The experience section is printed only when some non-book item was converted. The
        // multiplier is shown only when it is not exactly 1.0.
        if ( !itemInfo.isEmpty() ) {
            if ( multiplier != 1.0D ) {
                member.msg("&e&lTinkered all items for &6&l" + Util.format(totalExp) + " Experience&7 (Multiplier " + multiplier + ") &e&l:");
            } else {
                member.msg("&e&lTinkered all items for &6&l" + Util.format(totalExp) + " Experience&e&l:");
            }
            itemInfo.forEach((item, objectSet) -> {
                long amount = objectSet.getA();
                double pricePerOne = objectSet.getB();
                member.msg("&f  * &e" + amount + "x " + item.getName() + " &f(" + Util.format(pricePerOne * amount) + " exp)");
            });
        }

        if ( !booksInfo.isEmpty() ) {
            member.msg("&e&lEarned Mystery Dust:");
            booksInfo.forEach((item, integer) -> {
                member.msg("&f  * &e" + integer + "x " + item.getName());
            });
        }
        member.msg("");
        return true;
    }


    /**
     * Returns true only when all of these hold: the enchant item handler accepts the material, the
     * stripped display name matches a registered enchant, the raw display name resolves to a tier,
     * and that enchant can read a book level from the item. An InvalidLevelException from one
     * enchant is swallowed and the loop moves on to the next match. If none succeeds, the result
     * is false.
     */
    public boolean isEnchantmentBook(ItemStack item) {

        if ( Core.getEnchantHandler().getItemHandler().isEnchantItem(item.getType()) ) {
            // Enchant matching uses the stripped name, while the tier lookup uses the unstripped
            // display name.
            String strippedDisplayName = Util.strip(item.getItemMeta().getDisplayName());
            for ( GrizzlyEnchant ench : Core.getEnchantHandler().getGrizzlyEnchants() ) {                    //loop through all the enchants from the handler
                if ( ench.isEnchantmentItem(strippedDisplayName) ) {
                    CustomEnchantTier tier = CECommon.getByEnchantmentName(item.getItemMeta().getDisplayName());
                    if ( tier != null ) {
                        try {
                            ench.getBookLevelByItem(item);
                            return true;
                        } catch ( InvalidLevelException ignore ) {
                        }
                    }
                }
            }
            return false;
        }

        return false;
    }
}
