/*
 * Give item that can also be found by its display name, as ItemUtils.getUseItem does.
 */
package net.syneren.common.core.item;

public interface UseItem extends GiveItem {

    String getDisplayName();

}
