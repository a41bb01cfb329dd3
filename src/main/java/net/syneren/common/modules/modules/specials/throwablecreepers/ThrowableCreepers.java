/*
 * Defines the throwable creeper special, keyed "throwablecreepers". Enabling it registers its
 * throw listener and its give command. The two spawn egg stacks it builds share material and
 * durability and differ only in name and lore, which is how the listener tells a charged throw
 * from a plain one.
 */
package net.syneren.common.modules.modules.specials.throwablecreepers;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ThrowableCreepers extends SpecialsItem
{
    public ThrowableCreepers(final SpecialsModule module)
    {
        super(module, "throwablecreepers");
    }

    public static ItemStack getItem(final int amount)
    {
        final ItemBuilder builder = new ItemBuilder(Material.MONSTER_EGG).setDurability(50).setAmount(amount);
        builder.setName("&f&lThrowable Creeper");
        builder.addLoreLine("&7Throw this creeper and it will explode immediately at your target.");
        return builder.toItemStack();
    }

    /**
     * The listener tells the two eggs apart only through isSimilar. Changing this name or lore
     * therefore changes which held stacks are thrown as charged.
     */
    public static ItemStack getChargedItem(final int amount)
    {
        final ItemBuilder builder = new ItemBuilder(Material.MONSTER_EGG).setDurability(50).setAmount(amount);
        builder.setName("&a&lThrowable Charged Creeper");
        builder.addLoreLines("&7Throw this charged creeper and it", "will explode immediately at your target.");
        return builder.toItemStack();
    }

    @Override
    public void onEnable()
    {
        Core.getInstance().registerListener(new ThrowableCreepersListener());
        Core.getInstance().registerCommand(new ThrowableCreepersCommand());
    }

    @Override
    public void onDisable()
    {
    }
}
