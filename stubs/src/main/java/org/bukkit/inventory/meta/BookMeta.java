// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean hasTitle();
    String getTitle();
    boolean setTitle(String title);
    String getAuthor();
    void setAuthor(String author);
    String getPage(int page);
    List<String> getPages();
    void setPages(List<String> pages);
    void setPages(String... pages);
    BookMeta clone();
}
