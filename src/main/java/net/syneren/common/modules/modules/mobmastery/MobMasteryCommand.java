/*
 * Opens a hopper shop where a member spends mob points to raise upgrade levels. Each menu update
 * registers one clickable icon per upgrade type, and a click checks the max level and the next
 * level's cost before it stores the new level, charges the points and redraws the menu.
 */
package net.syneren.common.modules.modules.mobmastery;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.event.inventory.InventoryType;

public class MobMasteryCommand extends Command<MobMasteryMember> {

    public MobMasteryCommand() {
        super("mobmastery");
    }

    /**
     * Code executed if command is executed by a {@link MobMasteryMember}
     *
     * @param member executor
     * @param label  command label
     * @param args   arguments
     */
    @Override
    public void onPlayerCommand(MobMasteryMember member, String label, String[] args) {
        var menu = new SynerenMenu<MobMasteryMember>("Mob Mastery Shop", InventoryType.HOPPER);

        menu.setUpdateHandler(() -> {
            for(MobMasteryUpgradeType mobMasteryUpgradeType: MobMasteryUpgradeType.CACHE){
                // The icon is built for this member, while its slot comes from the upgrade's
                // configured icon.
                menu.addMenuClick(mobMasteryUpgradeType.getUpgrade().getIcon(member).hideAttributes(), clickType -> {
                    // An upgrade the member does not own reads as level 0, so the first purchase
                    // is priced at getCosts(1).
                    int level = member.getMobMasteryUpgradeLevel(mobMasteryUpgradeType);

                    if(level >= mobMasteryUpgradeType.getUpgrade().getMaxLevel()){
                        return;
                    }

                    // Example: at level 2, with 10 points as the cost of level 3 and a balance of
                    // 7, the member gets the refusal message and nothing changes.
                    if(member.getMobPoints() < mobMasteryUpgradeType.getUpgrade().getCosts(level + 1)){
                        member.msgPrefix("&c", "You can not afford this upgrade.");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                        return;
                    }

                    member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                    member.getMobMasteryMemberData().getUpgrades().put(mobMasteryUpgradeType, level + 1);
                    member.removeMobPoints(mobMasteryUpgradeType.getUpgrade().getCosts(level + 1));
                    member.msgPrefix("&a", "You upgraded &l" + mobMasteryUpgradeType.getUpgrade().getName() + "&a to Level " + (level + 1));
                    // Redraws the shop so the icons reflect the level just bought.
                    menu.update();
                }, mobMasteryUpgradeType.getUpgrade().getIcon().getSlot());
            }
        });
        menu.openMenu(member);
    }

}
