/*
 * Record of one placed chest: its type, its location, the time it was placed in milliseconds, and
 * the member who mined it.
 */
package net.syneren.common.modules.modules.treasurechest.data;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;

@Data
@AllArgsConstructor
public class TreasureChestData {

    private TreasureChest treasureChest;
    private LazyLocation location;
    private Long time;
    private Member miner;

}
