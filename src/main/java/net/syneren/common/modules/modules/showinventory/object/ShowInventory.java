/*
 * Captures a snapshot of a member's main inventory and four armour pieces under a new random id
 * and creation time, and saves it as soon as it is built. serialize and deserialize convert the
 * snapshot to and from JSON, with the items stored as Base64 text. deserialize builds its result
 * through the no-argument constructor and the setters, so loading a snapshot never saves it again.
 * build lays the stored items out in a 5-row menu: the main inventory goes first, the armour in
 * slots 37 to 40, and gray panes fill the empty slots of the bottom row.
 */
package net.syneren.common.modules.modules.showinventory.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.showinventory.ShowInventoryModule;
import net.syneren.common.modules.modules.showinventory.ShowInventoryPolarHook;
import net.syneren.common.utils.Base64Serialization;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ShowInventory implements GsonSerializable {
    private Long creationTime;

    private UUID uuid;

    private String owner;
    private UUID ownerUUID;

    private ItemStack[] mainInv;

    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;

    /**
     * Reads the four armour slots and getContents from the member's inventory, and stores the
     * returned array itself. save() runs last, after every field is set, so the saved and sent
     * form is complete.
     */
    public ShowInventory(Member member) {
        this.uuid = UUID.randomUUID();
        this.creationTime = System.currentTimeMillis();
        this.helmet = member.getInventory().getHelmet();
        this.chestplate = member.getInventory().getChestplate();
        this.leggings = member.getInventory().getLeggings();
        this.boots = member.getInventory().getBoots();
        this.owner = member.getName();
        this.mainInv = member.getInventory().getContents();
        this.ownerUUID = member.getUniqueId();
        save();
    }

    /**
     * Requires time, uuid, owner, ownerUUID and mainInv to be present, because a missing key makes
     * object.get return null and the chained call then throws. A JSON element that is not an
     * object fails the checkArgument with IllegalArgumentException. The armour keys are optional
     * and are read through getItem.
     */
    public static ShowInventory deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        ShowInventory showInventory = new ShowInventory();
        showInventory.setCreationTime(object.get("time").getAsLong());
        showInventory.setUuid(UUID.fromString(object.get("uuid").getAsString()));
        showInventory.setOwner(object.get("owner").getAsString());
        showInventory.setOwnerUUID(UUID.fromString(object.get("ownerUUID").getAsString()));
        showInventory.setMainInv(Base64Serialization.itemsFromBase64(object.get("mainInv").getAsString()));

        showInventory.setHelmet(getItem(object, "helmet"));
        showInventory.setChestplate(getItem(object, "chestplate"));
        showInventory.setLeggings(getItem(object, "leggings"));
        showInventory.setBoots(getItem(object, "boots"));

        return showInventory;
    }

    /**
     * serialize encodes each armour piece as a one-item array, so this returns element 0 of the
     * decoded array. It falls back to an AIR stack when the key is missing, the value is not a
     * primitive, or decoding returns null.
     */
    private static ItemStack getItem(JsonObject object, String type) {
        ItemStack item = new ItemStack(Material.AIR);

        JsonElement jsonElement = object.get(type);
        if (jsonElement != null && jsonElement.isJsonPrimitive()) {
            ItemStack[] items = Base64Serialization.itemsFromBase64(jsonElement.getAsString());

            if (items != null) {
                item = items[0];
            }
        }

        return item;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Stores the snapshot through the module first. It then sends it through the hook only when
     * Core.getPolar() returns a non-null value.
     */
    public void save() {
        ShowInventoryModule.saveInventory(this);
        if (Core.getPolar() != null) {
            ShowInventoryPolarHook.send(this);
        }
    }

    /**
     * Copies main inventory indices 0 to 35 into menu slots 0 to 35, skipping null entries, so
     * mainInv must hold at least 36 entries. Slot 36 is left empty and the armour goes in slots 37
     * to 40. With a menu size of 45, the last loop covers slots 36 to 44, which puts panes in slot
     * 36, in slots 41 to 44, and over any armour piece that is AIR.
     */
    public SynerenMenu<Member> build() {
        SynerenMenu<Member> inv = new SynerenMenu<>("Inventory of " + getOwner(), 5);

        for (int x = 0; x < 36; x++) {
            ItemStack item = getMainInv()[x];

            if (item != null) {
                inv.setItem(x, item);
            }
        }

        inv.setItem(36 + 1, getHelmet());
        inv.setItem(36 + 2, getChestplate());
        inv.setItem(36 + 3, getLeggings());
        inv.setItem(36 + 4, getBoots());

        int size = inv.getSize();

        for (int i = size - 9; i < size; i++) {
            ItemStack item = inv.getItem(i);

            if (item == null || item.getType() == Material.AIR) {
                inv.setItem(i, Color.GRAY.getStainedGlassPane());
            }
        }

        return inv;
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        // These keys are the same ones deserialize reads. mainInv is encoded as a single array,
        // while each armour piece is encoded on its own.
        return JsonBuilder.object()
                .add("time", creationTime)
                .add("uuid", uuid)
                .add("owner", owner)
                .add("ownerUUID", ownerUUID)
                .add("mainInv", Base64Serialization.itemsToBase64(mainInv))
                .add("helmet", Base64Serialization.itemsToBase64(helmet))
                .add("chestplate", Base64Serialization.itemsToBase64(chestplate))
                .add("leggings", Base64Serialization.itemsToBase64(leggings))
                .add("boots", Base64Serialization.itemsToBase64(boots))
                .build();
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public String getOwner() {
        return owner;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public ItemStack[] getMainInv() {
        return mainInv;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public void setMainInv(ItemStack[] mainInv) {
        this.mainInv = mainInv;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    /**
     * Leaves every field null and does not call save. deserialize fills in the fields afterwards.
     */
    public ShowInventory() {
    }
}
