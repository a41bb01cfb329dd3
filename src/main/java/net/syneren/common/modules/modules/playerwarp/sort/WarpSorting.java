/*
 * A strategy that takes a list of warps and returns them in some order.
 */
package net.syneren.common.modules.modules.playerwarp.sort;

import java.util.List;

import net.syneren.common.modules.modules.playerwarp.PlayerWarp;

public interface WarpSorting {

    List<PlayerWarp> getSorted(List<PlayerWarp> input);

}
