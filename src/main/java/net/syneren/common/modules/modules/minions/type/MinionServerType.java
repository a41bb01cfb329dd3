/*
 * Describes how a server sets up its minion shop: an implementation's load registers minion types
 * into the module and fills two shop lists, minion items and block items, through the default add
 * methods. Those methods build each entry, whose constructor checks its required references, and
 * then append it to the list the implementation returns. That list therefore has to be mutable and
 * the same instance on every call, or added entries are lost.
 */
package net.syneren.common.modules.modules.minions.type;

import com.google.common.base.Preconditions;

import java.util.List;

import lombok.Data;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.utils.logging.Logger;

public interface MinionServerType {

    void load(MinionsModule module);

    List<MinionItem> getMinionItemList();

    List<BlockItem> getBlockItems();

    /**
     * Builds the entry with amount as its price and appends it. Any exception, such as a failed
     * null check in the constructor or an add the list rejects, is caught, printed and logged, so
     * that item is skipped and the caller carries on.
     */
    default void addMinionItem(AbstractMinionType minionType, Fragment buyFragment, double amount, int slot,
            boolean useMoney) {
        try {
            final MinionItem minionItem = new MinionItem(minionType, buyFragment, amount, slot, useMoney);
            getMinionItemList().add(minionItem);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.red("Could not add minion item to shop: " + ex.getMessage());
        }
    }

    default void addBlockItem(double price, int slot, Fragment buyFragment, Fragment blockFragment) {
        try {
            final BlockItem blockItem = new BlockItem(price, slot, buyFragment, blockFragment);
            getBlockItems().add(blockItem);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.red("Could not add block item to shop: " + ex.getMessage());
        }
    }

    /**
     * Shop entry for a minion. The minion type, price and slot are fixed, and Lombok adds getters,
     * setters for the two mutable fields, equals, hashCode and toString.
     */
    @Data
    class MinionItem {

        private final AbstractMinionType minionType;
        private final double price;
        private final int slot;
        private Fragment buyFragment;
        private boolean useMoney;

        public MinionItem(AbstractMinionType minionType, Fragment buyFragment, double price, int slot,
                boolean useMoney) {
            Preconditions.checkNotNull(minionType, "minionType is null");

            // A fragment is required only when the item is not paid with money, so a money item
            // may carry a null buyFragment.
            if (!useMoney) {
                Preconditions.checkNotNull(buyFragment, "buyFragment is nul");
            }

            this.minionType = minionType;
            this.buyFragment = buyFragment;
            this.price = price;
            this.slot = slot;
            this.useMoney = useMoney;
        }
    }

    /**
     * Shop entry for a block. Both fragments must be non-null whatever the price.
     */
    @Data
    class BlockItem {

        private final double price;
        private final int slot;
        private Fragment buyFragment;
        private Fragment blockFragment;

        public BlockItem(double price, int slot, Fragment buyFragment, Fragment blockFragment) {
            Preconditions.checkNotNull(buyFragment, "buyFragment is null");
            Preconditions.checkNotNull(blockFragment, "blockFragment is nul");

            this.price = price;
            this.slot = slot;
            this.buyFragment = buyFragment;
            this.blockFragment = blockFragment;
        }
    }
}
