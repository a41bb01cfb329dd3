/*
 * A mine suit definition: four armour pieces, a currency item with singular and plural names,
 * unlock rules and a boost type. Lombok @Data generates its accessors. Suit items are tagged with
 * the suit id in "mineSuit" NBT. Experience and levels are applied by passing the item, its NBT
 * and its upgrade info to the MineSuitModule's upgrade handler, then writing the result back into
 * the member's inventory.
 */
package net.syneren.common.modules.modules.minesuit;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.modules.modules.minesuit.upgrade.UpgradeDetailType;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

@Data
public class MineSuit implements NamedIdentifiable {

    private String id;
    private int priority;
    private String name;
    private String currencySingle;
    private String currencyPlural;
    private String color;
    private int neededBlocks;
    private String requiresSuit;

    private MineSuitPiece helmet;
    private MineSuitPiece chestplate;
    private MineSuitPiece leggings;
    private MineSuitPiece boots;

    private ItemStack currency;
    private List<ItemStack> aliasesCurrency = new ArrayList<>();

    private ConfigItem menuIcon;

    private double chance;

    private MineSuitBoostType boostType;

    /**
     * Filled only by setMappedPieces, so it stays empty until that is called after the pieces are
     * set.
     */
    private final Map<MineSuitPieceType, MineSuitPiece> mappedPieces = Maps.newHashMap();
    /**
     * -1 means no fixed level; getNeededLevel then looks the level up by suit id.
     */
    private long neededPickaxeLevel = -1;

    private MineSuitModule module;

    /**
     * Resolves the module lazily from the module manager on first use and caches it.
     */
    private MineSuitModule getModule() {
        if(module == null){
            module = Core.getModuleManager().get(MineSuitModule.class);
        }
        return module;
    }

    @Override
    public String getIdentifiableName() {
        return id;
    }

    public String getCurrencyName(int amount) {
        // Any amount other than 1, including 0, gives the plural name.
        return amount == 1 ? currencySingle : currencyPlural;
    }

    public ItemStack getCurrency(int amount) {
        return new ItemBuilder(currency).setAmount(amount).toItemStack();
    }

    public ItemStack getHelmet(MineSuitMember member) {
        return makeItem(helmet.getItemStack(), member).toItemStack();
    }

    public ItemStack getChestplate(MineSuitMember member) {
        return makeItem(chestplate.getItemStack(), member).toItemStack();
    }

    public ItemStack getLeggings(MineSuitMember member) {
        return makeItem(leggings.getItemStack(), member).toItemStack();
    }

    public ItemStack getBoots(MineSuitMember member) {
        return makeItem(boots.getItemStack(), member).toItemStack();
    }

    /**
     * Tags a clone of the given stack with this suit's id. When a member is given, it runs the
     * upgrade handler with zero experience so the stored upgrade data is written onto the item. If
     * no NBT can be read, the untagged clone is returned.
     */
    public ItemBuilder makeItem(ItemStack itemStack, MineSuitMember member) {
        ItemBuilder builder = new ItemBuilder(itemStack.clone());
        SafeNBT nbt = SafeNBT.get(builder.toItemStack());
        if (nbt != null) {

            nbt.setString("mineSuit", this.getId());

            builder = new ItemBuilder(nbt.apply(builder.toItemStack()));

            if (member != null) {
                //run the upgrade handler with zero experience to apply its data to the item
                ItemStack clone = builder.toItemStack();
                ItemStack item = this.getModule().getUpgradeHandler().increaseSuitExp(
                        this,
                        nbt,
                        nbt.apply(clone),
                        UpgradeDetailType.getInfo(clone),
                        0L);

                builder = new ItemBuilder(item);
            }
        }
        return builder;
    }

    /**
     * Adds experience through the helmet of this suit, not the member's worn suit object. It
     * returns early when nothing is worn and throws when the helmet slot is empty.
     */
    public void addExperience(MineSuitMember member, int amount) {
        if (member.getWearingMineSuit() == null)
            return;

        ItemStack itemStack = member.getInventory().getHelmet();

        if (itemStack == null) {
            throw new UnsupportedOperationException("Wearing a minesuit without a helmet.");
        }

        SafeNBT safeNBT = SafeNBT.get(itemStack);
        if (safeNBT == null) {
            // A fresh SafeNBT is used when the helmet carries none, so the handler always gets an
            // NBT object.
            safeNBT = new SafeNBT();
        }

        ItemStack newItemStack = this.getModule().getUpgradeHandler().increaseSuitExp(
                this,
                safeNBT,
                safeNBT.apply(itemStack),
                UpgradeDetailType.getInfo(itemStack),
                amount);

        // The handler's returned stack replaces the helmet, and updateInventory pushes the change
        // to the client.
        member.getInventory().setHelmet(newItemStack);
        member.updateInventory();
    }

    /**
     * Long overload with the same 1-is-singular rule, used for costs.
     */
    public String getCurrencyName(long costs) {
        return costs == 1 ? currencySingle : currencyPlural;
    }

    /**
     * Clears the map first, so calling it again after changing pieces leaves no stale entries.
     */
    public void setMappedPieces(){
        mappedPieces.clear();

        mappedPieces.put(MineSuitPieceType.BOOTS, boots);
        mappedPieces.put(MineSuitPieceType.LEGGINGS, leggings);
        mappedPieces.put(MineSuitPieceType.CHESTPLATE, chestplate);
        mappedPieces.put(MineSuitPieceType.HELMET, helmet);
    }

    /**
     * Like addExperience, but it raises the level of the given stack and writes the result back
     * into the given slot.
     */
    public void addLevel(MineSuitMember member, ItemStack itemStack, int slot) {

        if (itemStack == null) {
            throw new UnsupportedOperationException("Wearing a minesuit without helmet.");
        }

        SafeNBT safeNBT = SafeNBT.get(itemStack);
        if (safeNBT == null) {
            safeNBT = new SafeNBT();
        }

        ItemStack newItemStack = this.getModule().getUpgradeHandler()
                .increaseSuitLevel(
                        this,
                        safeNBT,
                        safeNBT.apply(itemStack),
                        UpgradeDetailType.getInfo(itemStack));

        member.getInventory().setItem(slot, newItemStack);
        member.updateInventory();
    }

    /**
     * With neededPickaxeLevel 50 this returns 50. With -1 it returns suitLevels' entry for this
     * id, which is null when the id is absent.
     */
    @Nullable
    public Long getNeededLevel(Map<String, Long> suitLevels){
        if(neededPickaxeLevel == -1){
            return suitLevels.get(this.getId());
        }

        return neededPickaxeLevel;
    }
}
