/*
 * Maps each upgrade kind to a lazily created, cached upgrade instance: getUpgrade builds it from
 * the constructor reference on first call and returns that same object afterwards, so override
 * maps filled on it persist for the enum constant.
 */
package net.syneren.common.modules.modules.infinitechest.upgrades;

import java.util.function.Supplier;

import net.syneren.common.modules.modules.infinitechest.upgrades.type.InfiniteChestSellUpgrade;
import net.syneren.common.modules.modules.infinitechest.upgrades.type.InfiniteChestSlotUpgrade;
import net.syneren.common.modules.modules.infinitechest.upgrades.type.InfiniteChestStorageUpgrade;

public enum InfiniteChestUpgradeType {
    SLOTS(InfiniteChestSlotUpgrade::new),
    SELL(InfiniteChestSellUpgrade::new),
    STORAGE(InfiniteChestStorageUpgrade::new);

    private InfiniteChestUpgrade upgradeLocal;
    private final Supplier<InfiniteChestUpgrade> upgrade;


    public InfiniteChestUpgrade getUpgrade() {
        if (upgradeLocal == null) {
            upgradeLocal = upgrade.get();
        }
        return upgradeLocal;
    }

    /**
     * Returns null until getUpgrade has been called once for this constant.
     */
    public InfiniteChestUpgrade getUpgradeLocal() {
        return this.upgradeLocal;
    }

    InfiniteChestUpgradeType(Supplier<InfiniteChestUpgrade> upgrade) {
        this.upgrade = upgrade;
    }
}
