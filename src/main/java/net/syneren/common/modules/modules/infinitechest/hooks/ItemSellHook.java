/*
 * Single-method contract called with the member, the chest and the chest item involved in a sale;
 * it returns a boolean.
 */
package net.syneren.common.modules.modules.infinitechest.hooks;

import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestItem;

public interface ItemSellHook {

    boolean onSell(InfiniteChestMember member, InfiniteChest chest, InfiniteChestItem chestItem);
}
