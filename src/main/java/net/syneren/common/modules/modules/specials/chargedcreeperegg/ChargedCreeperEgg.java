package net.syneren.common.modules.modules.specials.chargedcreeperegg;

import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Spawn egg that the listener turns into a charged creeper when placed.
 */
public class ChargedCreeperEgg extends SpecialsItem {

    public ChargedCreeperEgg(SpecialsModule module) {
        super(module, "chargedcreeperegg");
    }

    /**
     * Creates an ItemStack of the special charged Creeper Egg.
     *
     * @param amount how many eggs should be in the ItemStack
     * @return the ItemStack of the charged creeper egg
     */
    public static ItemStack getItem(int amount) {
        // Durability 50 selects the creeper spawn egg variant on this legacy Material API.
        ItemBuilder builder = new ItemBuilder(Material.MONSTER_EGG)
                .setDurability((short) 50)
                .setAmount(amount);

        // Name and lore are part of what isSimilar compares, so changing them breaks recognition
        // of eggs already handed out.
        builder.setName("&a&lCharged Creeper Egg");
        builder.addLoreLine("&7Place this egg to spawn in a charged creeper.");

        return builder.toItemStack();
    }

    @Override
    public void onEnable() {
        registerListener(new ChargedCreeperEggListener());
        registerCommand(new ChargedCreeperEggCommand());
    }

    @Override
    public void onDisable() {

    }
}
