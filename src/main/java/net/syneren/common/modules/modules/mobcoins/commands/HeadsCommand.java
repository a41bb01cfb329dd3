/*
 * The heads command builds a menu of every collectible mob head, each with the member's collected
 * count for that mob, and opens it for the member.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import java.util.Collection;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.mob.MobType;

/**
 * Opens the head shop menu ("heads-title") showing the heads the member has collected per mob.
 */
public class HeadsCommand extends Command<MobCoinsMember> {

    private final MobCoins mobCoins;

    public HeadsCommand(MobCoins mobCoins) {
        super("heads");
        this.mobCoins = mobCoins;
    }

    @Override
    public void onPlayerCommand(MobCoinsMember member, String label, String[] args) {
        Collection<MobType> mobs = MobType.getAllCollectibleMobHeads();
        // fitLines sizes the menu to enough rows for the number of mobs.
        SynerenMenu<Member> menu = new SynerenMenu<>(mobCoins.getHeadsTitle(), Util.fitLines(mobs.size()));
        int slot = 0;
        for (MobType mob : mobs) {
            // The head is cloned so naming it does not change the mob's shared head item. Slots
            // are filled in order from 0 in the collection's iteration order.
            menu.setItem(new ItemBuilder(mob.getHead().clone())
                    .setName(mob.getColor() + mob.getName() + " Head")
                    .addLoreLine("&e*&f Heads Collected:&e " + Util.format(member.getHeads(mob))), slot++);
        }
        menu.openMenu(member);
    }
}
