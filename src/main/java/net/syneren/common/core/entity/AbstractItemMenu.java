/*
 * Base for a menu tied to one item in a member's inventory. Both constructors record the item and
 * the slot holding it. Subclasses can then call isItemGone to notice that the item was moved, used
 * up or replaced while the menu was open.
 */
package net.syneren.common.core.entity;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.inventory.ItemStack;

public abstract class AbstractItemMenu<T extends Member> extends SynerenMenu<T>
{
    protected final T member;
    protected ItemStack itemStack;
    protected int slot;

    public AbstractItemMenu(T member, String name, int lines, ItemStack itemStack)
    {
        super(name, lines);
        this.member = member;
        this.itemStack = itemStack;


        // Keeps the first slot whose item equals the given stack; if no slot matches, slot stays
        // at its default of 0.
        for (int i = 0; i < member.getInventory().getSize(); i++)
        {
            ItemStack item = member.getInventory().getItem(i);
            if (item != null && item.equals(itemStack))
            {
                slot = i;
                break;
            }
        }
    }


    public AbstractItemMenu(T member, String name, int lines)
    {
        super(name, lines);
        this.member = member;
        // Takes the held item and the held slot together, so the two agree when the menu is built.
        itemStack = member.getPlayer().getItemInHand();
        slot = member.getInventory().getHeldItemSlot();
    }

    protected boolean isItemGone()
    {
        // True when the slot is empty or holds a stack unequal to the recorded one;
        // ItemStack.equals also compares amount, so a partly used stack counts as gone.
        return member.getInventory().getItem(slot) == null || ! member.getInventory().getItem(slot).equals(itemStack);
    }


    public T getMember()
    {
        return member;
    }

    public ItemStack getItemStack()
    {
        return itemStack;
    }

    public int getSlot()
    {
        return slot;
    }

    public void setItemStack(ItemStack itemStack)
    {
        this.itemStack = itemStack;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }
}
