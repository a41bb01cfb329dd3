package net.syneren.common.modules.modules.pets.skins;

import lombok.Getter;

import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A set of armour a walking pet wears, loaded from skins.yml. The skin is handed out as an item (its
 * helmet tagged with the skin id) that is right-clicked on a pet to equip it.
 */
@Getter
public class PetSkin {

    private static final String SKIN_KEY = "petSkin";

    private final String id;
    private final String name;
    private final ItemStack helmet;
    private final ItemStack chestplate;
    private final ItemStack leggings;
    private final ItemStack boots;

    public PetSkin(String id, String name, ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        this.id = id;
        this.name = name;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public ItemStack getItem() {
        // The item is built from the helmet, and the id tag is set on the built item.
        ItemStack item = new ItemBuilder(this.helmet, true).setName("&e&l" + this.name + " &7Pet Skin").toItemStack();
        SafeNBT nbt = SafeNBT.get(item);
        nbt.setString(SKIN_KEY, this.id);
        return nbt.apply(item);
    }

    public boolean isSkin(ItemStack item) {
        // Empty slots and air are never a skin.
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }
        // Matched by tag only, so a renamed item still counts; comparing from this.id also makes a
        // missing tag read as false.
        return this.id.equals(SafeNBT.get(item).getString(SKIN_KEY));
    }

    /**
     * Skins are unlocked by permission, one node per skin id.
     */
    public boolean hasUnlocked(PetMember member) {
        // The id is lowercased for the node, e.g. "Dragon" checks syneren.common.pets.skin.dragon.
        return member.hasPermission("syneren.common.pets.skin." + this.id.toLowerCase());
    }
}
