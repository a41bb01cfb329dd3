/*
 * Config-typed collection of Nameable items whose config type is its item type and whose lookups
 * go through ItemUtils.getGiveItem.
 */
package net.syneren.common.core.item;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.syneren.common.core.ConfigItemType;
import net.syneren.common.core.Nameable;

public interface ItemModule<T extends Nameable> extends ConfigItemType {

    Collection<T> getItems();
    String getItemType();

    default List<String> getTypes() {
        // Null names are dropped, so the list can be shorter than getItems.
        return getItems().stream().map(Nameable::getName).filter(Objects::nonNull).collect(Collectors.toList());
    }

    default T getItem(String type) {
        // Returns null when nothing matches by name, alias or index.
        return ItemUtils.getGiveItem(type, getItems());
    }

    @Override
    default String getConfigType() {
        return getItemType();
    }

}
