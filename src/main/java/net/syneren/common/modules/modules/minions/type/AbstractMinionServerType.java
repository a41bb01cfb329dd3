/*
 * Base for MinionServerType that holds two lists, minion items and block items. Each getter
 * returns its list object itself, not a copy, so anything that fills or reads these lists shares
 * them with this instance.
 */
package net.syneren.common.modules.modules.minions.type;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMinionServerType implements MinionServerType {

    private final List<MinionItem> minionItemList = new ArrayList<>();

    @Override
    public List<MinionItem> getMinionItemList() {
        return minionItemList;
    }

    private final List<BlockItem> blockItems = new ArrayList<>();

    @Override
    public List<BlockItem> getBlockItems() {
        return blockItems;
    }

}
