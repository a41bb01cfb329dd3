package net.syneren.common.utils.menu.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.page.Pagination;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A menu of many items over pages. getItems is read on apply (and on every open with
 * reinitializeOnOpen); each page puts its share into the slots in order, with previous and next
 * buttons, an optional back item and an empty item when there is nothing to show.
 */
public abstract class PageBuilder<T extends Member> {

    /**
     * Inner slots of rows 2 to 4.
     */
    public static final List<Integer> THREE_ROW_SLOTS = rows(1, 3, 1);
    /**
     * Inner slots of rows 2 to 5.
     */
    public static final List<Integer> FOUR_ROW_SLOTS = rows(1, 4, 1);
    /**
     * Rows 2 to 5, columns 1 to 7.
     */
    public static final List<Integer> FOUR_ROW_SLOTS_LEFT = rows(1, 4, 0);
    /**
     * Inner slots of rows 1 to 4.
     */
    public static final List<Integer> UPPER_FOUR_ROW_SLOTS = rows(0, 4, 1);

    /**
     * After PageBuilder(int) this stays null until setup() runs. apply() and getRows() need it
     * set.
     */
    private List<Integer> slots;
    /**
     * The page opened last, counted from 0.
     */
    protected int currentPage;
    /**
     * Null until the first apply(); openMenu applies on demand.
     */
    private Pagination<PageItem<T>> pageItems;
    /**
     * Cleared and refilled on every open, so it always matches the page opened last.
     */
    private final List<Integer> placedSlots = new ArrayList<>();
    /**
     * A new menu replaces this on every open; null before the first.
     */
    private SynerenMenu<T> menu;

    public PageBuilder() {
        this(FOUR_ROW_SLOTS);
    }

    public PageBuilder(List<Integer> slots) {
        this.slots = slots;
    }

    public PageBuilder(int[] slots) {
        this(Arrays.stream(slots).boxed().collect(Collectors.toList()));
    }

    /**
     * Starts at the given page; the subclass calls setup() once its own fields are set.
     */
    public PageBuilder(int page) {
        this.currentPage = page;
    }

    /**
     * Takes the default slots when none were given.
     */
    protected void setup() {
        if (slots == null) {
            slots = FOUR_ROW_SLOTS;
        }
    }

    /**
     * Seven columns per row from firstColumn, e.g. rows(1, 3, 1) gives 10 to 16, 19 to 25 and 28
     * to 34.
     */
    private static List<Integer> rows(int firstRow, int count, int firstColumn) {
        List<Integer> result = new ArrayList<>();
        for (int row = firstRow; row < firstRow + count; row++) {
            for (int column = firstColumn; column < firstColumn + 7; column++) {
                result.add(row * 9 + column);
            }
        }
        // Unmodifiable, so the shared constants cannot be altered through any builder.
        return Collections.unmodifiableList(result);
    }

    public abstract String getMenuName();

    public abstract List<PageItem<T>> getItems();

    /**
     * Rows of the menu; 0 or less sizes it to the slots plus a row for the buttons.
     */
    public int getFixedSize() {
        return 0;
    }

    /**
     * Shown at getEmptySlot when there are no items; null shows nothing.
     */
    public ItemStack getEmptyItem() {
        return null;
    }

    /**
     * Slot 22 is the middle of the third row.
     */
    public int getEmptySlot() {
        return 22;
    }

    /**
     * Placed between the page buttons; null for none.
     */
    public PageItem<T> getBackItem() {
        return null;
    }

    public ItemBuilder getPreviousPage() {
        return new ItemBuilder(XMaterial.ARROW).setName("&a&l◀ Previous Page");
    }

    public ItemBuilder getNextPage() {
        return new ItemBuilder(XMaterial.ARROW).setName("&a&lNext Page ▶");
    }

    /**
     * The buttons sit on the bottom row. With 54 slots, previous is 48, back 49 and next 50.
     */
    public int getPreviousSlot() {
        return getMenu().getSize() - 6;
    }

    public int getNextSlot() {
        return getMenu().getSize() - 4;
    }

    public int getBackSlot() {
        return getMenu().getSize() - 5;
    }

    /**
     * Reads getItems again each time a page opens.
     */
    public boolean reinitializeOnOpen() {
        return false;
    }

    /**
     * Places the page items after the opening hooks, so they win over what the hooks put in the
     * same slots.
     */
    public boolean overridePageItems() {
        return false;
    }

    /**
     * Runs each time a page has been opened; getMenu() is that page's menu.
     */
    public void afterOpening(int page) {
        afterOpening();
    }

    public void afterOpening() {
    }

    public PageBuilder<T> apply() {
        pageItems = new Pagination<>(slots.size(), getItems());
        return this;
    }

    /**
     * Uses these slots from now on, then reads the items.
     */
    public PageBuilder<T> apply(List<Integer> slots) {
        this.slots = slots;
        return apply();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public Pagination<PageItem<T>> getPageItems() {
        return pageItems;
    }

    /**
     * The menu slots the current page's items went to, in order.
     */
    public List<Integer> getPlacedSlots() {
        return placedSlots;
    }

    public SynerenMenu<T> getMenu() {
        return menu;
    }

    private int getRows() {
        if (getFixedSize() > 0) {
            return getFixedSize();
        }
        // The row after the highest slot's row holds the buttons. FOUR_ROW_SLOTS ends at 43, so 43
        // / 9 + 2 = 6 rows; no slots gives 2 rows.
        int last = slots.isEmpty() ? 0 : Collections.max(slots);
        return Math.min(6, last / 9 + 2);
    }

    /**
     * Opens the page, counted from 0; a page past the last opens the last.
     */
    public void openMenu(Player player, int page) {
        // Items are read once, unless reinitializeOnOpen asks for a fresh read on each open.
        if (pageItems == null || reinitializeOnOpen()) {
            apply();
        }
        // Clamped to 0 through the last page, e.g. 25 items on 28 slots make one page, so page 3
        // opens page 0; negative pages also open page 0.
        int current = Math.max(0, Math.min(page, pageItems.totalPages() - 1));
        currentPage = current;
        // A fresh menu per open, so nothing from the previous page carries over.
        menu = new SynerenMenu<>(getMenuName(), getRows());

        List<PageItem<T>> items = pageItems.getPage(current);
        placedSlots.clear();
        // Stops at the shorter of items and slots. The page size is slots.size(), so a page never
        // holds more items than slots.
        for (int i = 0; i < items.size() && i < slots.size(); i++) {
            placedSlots.add(slots.get(i));
        }
        // Skipped here when the items go in after the hooks instead; either way they are placed
        // once.
        if (!overridePageItems()) {
            placeItems(items);
        }

        // Only page 0 can be empty, since the page is clamped to the last one.
        if (items.isEmpty() && getEmptyItem() != null) {
            menu.setItem(getEmptyItem(), getEmptySlot());
        }
        if (pageItems.isPrevious(current)) {
            // current is captured, so each button moves relative to the page it was made on.
            menu.addMenuClick(getPreviousPage().toItemStack(), click -> openMenu(player, current - 1), getPreviousSlot());
        }
        if (pageItems.isNextPage(current)) {
            menu.addMenuClick(getNextPage().toItemStack(), click -> openMenu(player, current + 1), getNextSlot());
        }
        PageItem<T> back = getBackItem();
        if (back != null) {
            // Added after the page buttons, so if getBackSlot matches a button's slot the back
            // item wins.
            menu.addMenuClick(back.getItemStack(), back.getMenuClick(), getBackSlot());
        }

        menu.openMenu(player);
        afterOpening(current);
        if (overridePageItems()) {
            placeItems(items);
        }
    }

    private void placeItems(List<PageItem<T>> items) {
        // placedSlots is never longer than items, so get(i) stays in range.
        for (int i = 0; i < placedSlots.size(); i++) {
            PageItem<T> item = items.get(i);
            menu.addMenuClick(item.getItemStack(), item.getMenuClick(), placedSlots.get(i));
        }
    }
}
