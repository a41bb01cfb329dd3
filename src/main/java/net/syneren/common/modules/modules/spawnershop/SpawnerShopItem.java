package net.syneren.common.modules.modules.spawnershop;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.syneren.common.utils.mob.MobType;

/**
 * One purchasable spawner level; a null rankup value means that rankup requirement is not
 * configured for this level.
 */
@Data
@AllArgsConstructor
public class SpawnerShopItem {
    private int level;
    private MobType type;
    private double price;
    private int slot;
    private int unlockAgainAfter;
    private List<String> extraLore;

    @Nullable private Double rankupMoney;
    @Nullable private Integer rankupHeads;

    // If rankup is present, continue inside this if
    public void ifRankupMoney(Consumer<Double> consumer) {
        if (rankupMoney != null) {
            consumer.accept(rankupMoney);
        }
    }

    // If rankup is present, continue inside this if
    public void ifRankupHeads(Consumer<Integer> consumer) {
        if (rankupHeads != null) {
            consumer.accept(rankupHeads);
        }
    }


    // Specifies if the spawner needs to be unlocked again
    public boolean isNeedsUnlockingAgain(SpawnerShopMember member) {
        // Returns false when the limit is -1 or the level has no heads requirement; otherwise true
        // once the tracked count for this mob reaches the limit, e.g. limit 50 and 50 tracked
        // gives true.
        if (getUnlockAgainAfter() == -1 || getRankupHeads() == null)
            return false;

        return member.getTracked(type) >= getUnlockAgainAfter();
    }

}
