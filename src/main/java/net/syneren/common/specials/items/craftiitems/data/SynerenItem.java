/*
 * Abstract base for a custom item: subclasses give its name, build its ItemStack for any amount
 * and handle a member's interaction, while the plain getItem asks for one.
 */
package net.syneren.common.specials.items.craftiitems.data;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.inventory.ItemStack;

public abstract class SynerenItem {




    public abstract String getName();

    public ItemStack getItem()
    {
        return getItem(1);
    }

    public abstract ItemStack getItem(int amount);

    public abstract void executeEvent(Member p, MemberInteractEvent e);

    @Override
    public String toString() {
        return getName();
    }
}
