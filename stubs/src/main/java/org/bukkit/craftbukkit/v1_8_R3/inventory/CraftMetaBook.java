// Stands in for the Minecraft server's implementation (CraftBukkit): a book's title, author and pages.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.BookMeta;

public class CraftMetaBook extends CraftMetaItem implements BookMeta {
    private String title;
    private String author;
    private List<String> pages = new ArrayList<>();

    @Override
    void copyFrom(CraftMetaItem other) {
        super.copyFrom(other);
        if (other instanceof CraftMetaBook) pages = new ArrayList<>(((CraftMetaBook) other).pages);
    }

    @Override
    boolean isEmpty() { return super.isEmpty() && title == null && author == null && pages.isEmpty(); }

    public boolean hasTitle() { return title != null; }

    public String getTitle() { return title; }

    public boolean setTitle(String title) {
        if (title != null && title.length() > 65535) return false;
        this.title = title;
        return true;
    }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    /**
     * Past the end this throws IndexOutOfBoundsException from the list, where CraftBukkit throws
     * IllegalArgumentException for an invalid page number.
     */
    public String getPage(int page) { return pages.get(page - 1); }
    public List<String> getPages() { return new ArrayList<>(pages); }
    /**
     * Pages are kept as given, where CraftBukkit's book meta caps the page count and trims long
     * pages.
     */
    public void setPages(List<String> pages) { this.pages = new ArrayList<>(pages); }
    public void setPages(String... pages) { setPages(Arrays.asList(pages)); }

    @Override
    void serializeInto(Map<String, Object> map) {
        if (title != null) map.put("title", title);
        if (author != null) map.put("author", author);
        if (!pages.isEmpty()) map.put("pages", new ArrayList<>(pages));
    }

    @Override
    @SuppressWarnings("unchecked")
    void deserializeFrom(Map<String, Object> map) {
        title = (String) map.get("title");
        author = (String) map.get("author");
        if (map.get("pages") != null) pages = new ArrayList<>((List<String>) map.get("pages"));
    }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaBook clone() { return (CraftMetaBook) super.clone(); }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CraftMetaBook that = (CraftMetaBook) o;
        return Objects.equals(title, that.title) && Objects.equals(author, that.author) && pages.equals(that.pages);
    }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hash(title, author, pages); }
}
