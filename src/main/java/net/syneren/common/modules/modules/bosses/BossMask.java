/*
 * Mask tied to one boss type, plus an extra list of boss types that starts empty. The constructor
 * passes id, name, color and item to Mask and stores the type.
 */
package net.syneren.common.modules.modules.bosses;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.masks.model.Mask;

import org.bukkit.inventory.ItemStack;

public class BossMask extends Mask {

    @Getter private final BossType bossType;
    @Getter private final List<BossType> allBossTypes = new ArrayList<>();

    public BossMask(String id, String name, String color, ItemStack item, BossType bossType) {
        super(id, name, color, item);
        this.bossType = bossType;
    }
}
