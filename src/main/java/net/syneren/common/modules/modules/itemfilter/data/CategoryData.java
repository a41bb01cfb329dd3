/*
 * Holds one item category: its name and a map from item key to the FilterItem that defines that
 * item. It has plain getters and setters with no checks.
 */
package net.syneren.common.modules.modules.itemfilter.data;

import java.util.Map;

public class CategoryData {

    private String category;
    private Map<String, FilterItem> items;

    public String getCategory() {
        return category;
    }

    public Map<String, FilterItem> getItems() {
        return items;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItems(Map<String, FilterItem> items) {
        this.items = items;
    }
}
