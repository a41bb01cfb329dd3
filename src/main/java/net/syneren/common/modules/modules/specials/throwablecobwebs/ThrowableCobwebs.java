/*
 * Defines the throwable cobweb special, keyed "throwablecobwebs". Enabling it registers the
 * listener that throws the webs and the command that hands them out. getItem builds the web stack
 * both for giving it out and for recognising it when thrown.
 */
package net.syneren.common.modules.modules.specials.throwablecobwebs;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ThrowableCobwebs extends SpecialsItem
{
    public ThrowableCobwebs(final SpecialsModule module)
    {
        super(module, "throwablecobwebs");
    }

    /**
     * The listener compares held items with getItem(1) through isSimilar. Changing the material,
     * name or lore here stops existing stacks from being recognised.
     */
    public static ItemStack getItem(final int amount)
    {
        final ItemBuilder builder = new ItemBuilder(Material.WEB).setAmount(amount);
        builder.setName("&f&lThrowable Cobweb");
        builder.addLoreLine("&7Throw this cobweb and has a chance to stuck your target.");
        return builder.toItemStack();
    }

    @Override
    public void onEnable()
    {
        Core.getInstance().registerListener(new ThrowableCobwebsListener());
        Core.getInstance().registerCommand(new ThrowableCobwebsCommand());
    }

    @Override
    public void onDisable()
    {
    }
}
