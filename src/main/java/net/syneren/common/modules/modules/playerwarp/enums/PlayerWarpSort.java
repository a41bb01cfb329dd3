/*
 * Five sort orders for player warps. Each constant reorders the given list in place and returns
 * that same list, so the caller's list is changed too. next() steps through the constants in
 * declaration order and wraps around, and getDisplay gives each one's label.
 */
package net.syneren.common.modules.modules.playerwarp.enums;

import java.util.Comparator;
import java.util.List;

import net.syneren.common.modules.modules.playerwarp.PlayerWarp;
import net.syneren.common.modules.modules.playerwarp.sort.WarpSorting;

public enum PlayerWarpSort implements WarpSorting {

    SORT_CREATION("Sort by creation date") {
        @Override
        public List<PlayerWarp> getSorted(List<PlayerWarp> input) {
            // Ascending by id, smallest first; List.sort throws UnsupportedOperationException if
            // the list is unmodifiable.
            input.sort(Comparator.comparingInt(PlayerWarp::getId));
            return input;
        }
    },
    SORT_TOTAL_VISITS("Sort by total visits") {
        @Override
        public List<PlayerWarp> getSorted(List<PlayerWarp> input) {
            input.sort(Comparator.comparingInt(PlayerWarp::getVisits));
            return input;
        }
    },
    SORT_LAST_VISITED("Sort by last visited") {
        @Override
        public List<PlayerWarp> getSorted(List<PlayerWarp> input) {
            input.sort(Comparator.comparingLong(PlayerWarp::getLastVisitedAt));
            return input;
        }
    },
    SORT_LIKES("Sort by likes") {
        @Override
        public List<PlayerWarp> getSorted(List<PlayerWarp> input) {
            // Comparing o2 against o1 makes this descending, so the warp with the most likes comes
            // first; sizes are never negative, so the subtraction cannot overflow.
            input.sort((o1, o2) -> o2.getLikes().size() - o1.getLikes().size());
            return input;
        }
    },
    SORT_DISLIKES("Sort by dislikes") {
        @Override
        public List<PlayerWarp> getSorted(List<PlayerWarp> input) {
            input.sort((o1, o2) -> o2.getDislikes().size() - o1.getDislikes().size());
            return input;
        }
    },
    ;

    private final String display;
    public static final PlayerWarpSort[] CACHE = values();

    public PlayerWarpSort next() {
        // Wraps from the last constant to the first: SORT_DISLIKES has ordinal 4, and (4 + 1) % 5
        // = 0 gives SORT_CREATION.
        return CACHE[(ordinal() + 1) % CACHE.length];
    }

    PlayerWarpSort(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

}
