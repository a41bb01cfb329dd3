package net.syneren.common.utils.page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list cut into pages of a fixed size; pages count from 0.
 */
public class Pagination<T> extends ArrayList<T> {

    private final int pageSize;

    public Pagination(int pageSize) {
        // A size below 1 becomes 1, so totalPages never divides by zero.
        this.pageSize = Math.max(1, pageSize);
    }

    public Pagination(int pageSize, Collection<? extends T> items) {
        this(pageSize);
        addAll(items);
    }

    /**
     * The number of pages, at least 1 even when empty.
     */
    public int totalPages() {
        // Ceiling division: 25 items at 10 per page give (25 + 9) / 10 = 3 pages, and 0 items give
        // 1.
        return Math.max(1, (size() + pageSize - 1) / pageSize);
    }

    /**
     * Whether the page holds at least one element.
     */
    public boolean exists(int page) {
        // The product is taken as long so a large page number cannot overflow.
        return page >= 0 && (long) page * pageSize < size();
    }

    public boolean pageExist(int page) {
        return exists(page);
    }

    public boolean isNextPage(int page) {
        // True when an element lies past this page. With 20 items at 10 per page, page 0 is true
        // and page 1 is false.
        return (long) (page + 1) * pageSize < size();
    }

    public boolean isPrevious(int page) {
        return page > 0;
    }

    /**
     * The elements of the page; empty for a page that does not exist.
     */
    public List<T> getPage(int page) {
        List<T> result = new ArrayList<>();
        for (int index : getPageSlots(page)) {
            result.add(get(index));
        }
        return result;
    }

    /**
     * The positions in the whole list of the page's elements, e.g. page 1 of size 10 gives 10 to 19.
     */
    public List<Integer> getPageSlots(int page) {
        List<Integer> indices = new ArrayList<>();
        if (page < 0) {
            return indices;
        }
        // Stops at size(), so the last page may be short, and a page past the end gives nothing.
        for (int i = page * pageSize; i < Math.min(size(), (page + 1) * pageSize); i++) {
            indices.add(i);
        }
        return indices;
    }
}
