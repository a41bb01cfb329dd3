/*
 * Gives a member mine-suit behaviour through default methods that all work on one
 * MineSuitMemberData held by the implementing class. Most accessors first create empty data when
 * none is set, so the data object they use is never null. The data is kept as a JSON string that
 * serializeMineSuitMemberData produces and deserializeMineSuitMemberData reads back. Worn pieces
 * are counted from an NBT tag on the four armor slots.
 */
package net.syneren.common.modules.modules.minesuit;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface MineSuitMember extends Member {

    MineSuitMemberData getMineSuitMemberData();

    void setMineSuitMemberData(MineSuitMemberData data);

    @Nullable
    default MineSuit getWearingMineSuit() {
        if (getMineSuitMemberData() == null) {
            setMineSuitMemberData(new MineSuitMemberData());
        }
        return getMineSuitMemberData().getWearingSuit();
    }

    default void setWearingMineSuit(MineSuit mineSuit) {
        if (getMineSuitMemberData() == null) {
            setMineSuitMemberData(new MineSuitMemberData());
        }
        getMineSuitMemberData().setWearingSuit(mineSuit);

    }

    default void addBlock(MineSuit suit, long amount) {
        if (getMineSuitMemberData() == null) {
            setMineSuitMemberData(new MineSuitMemberData());
        }
        getMineSuitMemberData().addBlock(suit, amount);
    }
    
    default String serializeMineSuitMemberData() {
        return GsonProvider.toString(getMineSuitMemberData().serialize());
    }
    
    default MineSuitMemberData deserializeMineSuitMemberData(String serialized) {
        // A missing or empty value, the literal text null, or any parse failure below all yield
        // fresh data, so a bad stored value resets the member's progress instead of throwing.
        if (serialized == null || serialized.isEmpty() || serialized.equals("null")) {
            return new MineSuitMemberData();
        }
        try {
            return MineSuitMemberData.deserialize(GsonProvider.readElement(serialized));
        } catch (Exception e) {
            return new MineSuitMemberData();
        }
    }

    default boolean hasEnoughBlocks(MineSuit wearingMineSuit) {
        if (getMineSuitMemberData() == null) {
            setMineSuitMemberData(new MineSuitMemberData());
        }
        // When both the module and its break hook are present, the hook lowers the requirement for
        // this member. For example, 10000 needed minus a decrease of 2500 means 7500 broken blocks
        // passes. Without either one, the raw config value applies.
        int neededBlocks = wearingMineSuit.getNeededBlocks();
        MineSuitModule module = Core.getModule(MineSuitModule.class);
        if (module == null) {
            return getMineSuitMemberData().getBlocksBroken(wearingMineSuit) >= neededBlocks;
        }
        MineSuitBreakHook mineSuitBreakHook = module.getMineSuitBreakHook();

        if (mineSuitBreakHook == null) {
            return getMineSuitMemberData().getBlocksBroken(wearingMineSuit) >= neededBlocks;
        }

        neededBlocks -= mineSuitBreakHook.getDecreasedNeeded(this);
        return getMineSuitMemberData().getBlocksBroken(wearingMineSuit) >= neededBlocks;
    }

    default void resetMineSuit(MineSuit suit) {
        if (getMineSuitMemberData() == null) {
            setMineSuitMemberData(new MineSuitMemberData());
        }
        // Only this suit's block count is removed; stored gems and the worn suit stay as they are.
        getMineSuitMemberData().getBlocksMined().remove(suit.getId());
    }


    default int getWearingPieces(MineSuitModule module, MineSuit mineSuit) {
        int bonusItems = 0;
        // Slots 36 to 39 are the four armor slots, so the result ranges from 0 to 4.
        for (int i = 36; i <= 39; i++) { // armor slots
            ItemStack item = getInventory().getItem(i);
            if (item != null && item.getType() != Material.AIR && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                SafeNBT nbt = SafeNBT.get(item);
                if (nbt != null) {
                    String mineSuitId = nbt.getString("mineSuit");
                    if (mineSuitId != null) {
                        MineSuit itemMobSuit = module.getSuits().get(mineSuitId);
                        // A piece counts only if it is not stacked and its NBT mineSuit id
                        // resolves to a loaded suit equal to the one asked for. Items without a
                        // display name are skipped before any NBT is read.
                        if (item.getAmount() <= 1 && itemMobSuit != null && itemMobSuit.equals(mineSuit)) {
                            bonusItems++;
                        }
                    }
                }
            }
        }
        return bonusItems;
    }


}
