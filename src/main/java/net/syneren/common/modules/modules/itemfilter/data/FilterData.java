/*
 * Stores one player's item filter: an on/off switch, a needsSaving flag and, for each category,
 * which item keys the player chose to pick up. The pickupItem overloads read choices, and a
 * missing category or key counts as no pickup. setPickupItem writes a choice and flags the data
 * for saving. serialize and deserialize convert the data to and from a JSON object with uuid,
 * active, needsSaving and a categories array of category names, each with its items as
 * itemKey/active pairs. The module is looked up lazily when it has not been set.
 */
package net.syneren.common.modules.modules.itemfilter.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.inventory.ItemStack;

public class FilterData implements GsonSerializable {

    private boolean active = false;
    /**
     * The outer key is a category name and the inner key an item key; the value says whether to
     * pick that item up, and a missing entry reads as false.
     */
    private Map<String, Map<String, Boolean>> items = Maps.newHashMap();
    private UUID uuid;
    private boolean needsSaving = false;

    /**
     * Marked transient and left out of serialize(); it is filled by setModule or looked up lazily
     * by getModule.
     */
    private transient ItemFilterModule module;

    public FilterData(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Inverse of serialize(). Each field read here must be present, or get() returns null and the
     * following getAs call throws. A non-object element fails the precondition with
     * IllegalArgumentException.
     */
    public static FilterData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();

        UUID uuid = UUID.fromString(object.get("uuid").getAsString());

        FilterData filterData = new FilterData(uuid);
        filterData.setActive(object.get("active").getAsBoolean());

        filterData.setNeedsSaving(object.get("needsSaving").getAsBoolean());

        Map<String, Map<String, Boolean>> items = Maps.newHashMap();

        // Category
        for (JsonElement category : object.get("categories").getAsJsonArray()) {
            JsonObject categoryItem = category.getAsJsonObject();

            String categoryName = categoryItem.get("category").getAsString();

            // computeIfAbsent merges duplicate category entries in the array into one map; for the
            // same item key, a later value overwrites an earlier one.
            Map<String, Boolean> activeItems = items.computeIfAbsent(categoryName, k -> new HashMap<>());

            // Item from category
            for (JsonElement elementItems : categoryItem.get("items").getAsJsonArray()) {
                JsonObject objectItem = elementItems.getAsJsonObject();

                String itemKey = objectItem.get("itemKey").getAsString();
                Boolean active = objectItem.get("active").getAsBoolean();

                activeItems.put(itemKey, active);
            }
        }

        filterData.setItems(items);

        return filterData;
    }

    /**
     * Lazy lookup, so instances built by deserialize, which never sets the module, can still reach
     * the module's category data.
     */
    public ItemFilterModule getModule() {
        if (module == null) {
            module = Core.getModuleManager().get(ItemFilterModule.class);
        }
        return module;
    }

    public boolean pickupItem(ItemStack itemStack) {
        for (CategoryData value : getModule().getCategoryDataManager().getData().values()) {
            // An item key is its index inside its category, so it is looked up in that category only.
            String itemKey = getModule().getCategoryDataManager().getItemIndexByItemStack(value, itemStack);
            if (itemKey == null) {
                continue;
            }

            String category = value.getCategory();
            // setPickupItem stores category keys lowercased, so the name is lowercased here to
            // match; for example, "Ores" looks up "ores".
            Map<String, Boolean> activeItems = items.get(category.toLowerCase());
            if (activeItems == null) {
                continue;
            }

            // The first category holding this item decides the result, in whatever order the
            // category map iterates; an unknown item or no stored choice means no pickup.
            Boolean pickup = activeItems.get(itemKey);
            if (pickup != null) {
                return pickup;
            }

        }

        return false;
    }

    /**
     * Checks one known item key in one category without matching an ItemStack; the category menu
     * uses it to draw each item's state. A missing category or key gives false.
     */
    public boolean pickupItem(String itemKey, String category) {
        Map<String, Boolean> activeItems = items.get(category.toLowerCase());
        if (activeItems == null) {
            return false;
        }

        Boolean pickup = activeItems.get(itemKey);
        if (pickup != null) {
            return pickup;
        }

        return false;
    }

    /**
     * Always flags the data for saving, even when the value does not change, and creates the
     * category map on the first write.
     */
    public void setPickupItem(String itemKey, String category, boolean pickup) {
        setNeedsSaving(true);

        Map<String, Boolean> activeItems = items.computeIfAbsent(category.toLowerCase(), k -> new HashMap<>());
        activeItems.put(itemKey, pickup);
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        // Only true choices are written, so a category whose choices are all false gets an empty
        // items array. After deserialize those keys are absent, and pickupItem reads an absent key
        // as false, which gives the same result.
        return JsonBuilder.object()
                .add("uuid", uuid)
                .add("active", Boolean.valueOf(active))
                .add("needsSaving", Boolean.valueOf(needsSaving))
                .consume(builder -> {

                    // [i] Categories
                    JsonBuilder.JsonArrayBuilder categoryJsonArray = JsonBuilder.array();

                    for (Map.Entry<String, Map<String, Boolean>> entry : items.entrySet()) {
                        String category = entry.getKey();

                        JsonBuilder.JsonObjectBuilder categoryObject = JsonBuilder.object();
                        categoryObject.add("category", category);

                        // [i] Items
                        JsonBuilder.JsonArrayBuilder itemArrayBuilder = JsonBuilder.array();
                        for (Map.Entry<String, Boolean> itemValues : entry.getValue().entrySet()) {
                            JsonBuilder.JsonObjectBuilder itemObject = JsonBuilder.object();
                            String itemKey = itemValues.getKey();
                            Boolean active = itemValues.getValue();

                            // We don't need to save false entries
                            if (!active) {
                                continue;
                            }

                            itemObject.add("itemKey", itemKey);
                            itemObject.add("active", active);

                            itemArrayBuilder.add(itemObject.build());
                        }

                        categoryObject.add("items", itemArrayBuilder.build());

                        categoryJsonArray.add(categoryObject.build());
                    }

                    builder.add("categories", categoryJsonArray.build());
                }).build();
    }

    public boolean isActive() {
        return active;
    }

    public Map<String, Map<String, Boolean>> getItems() {
        return items;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isNeedsSaving() {
        return needsSaving;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setItems(Map<String, Map<String, Boolean>> items) {
        this.items = items;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setNeedsSaving(boolean needsSaving) {
        this.needsSaving = needsSaving;
    }

    public void setModule(ItemFilterModule module) {
        this.module = module;
    }
}
