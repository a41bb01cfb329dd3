/*
 * Opens the spawner shop menu for a player. Each entry is shown with its price and fragment cost.
 * On click, the player's money and fragments are checked, both are taken, one spawner is given and
 * a purchase event is fired. Dummy items are placed either as static decoration or as buttons that
 * run their configured commands as the player.
 */
package net.syneren.common.modules.modules.fragmentspawnershop.commands;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.events.MemberBoughtSpawnerEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragmentspawnershop.FragmentSpawnerShopItem;
import net.syneren.common.modules.modules.fragmentspawnershop.FragmentSpawnerShopModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.mob.MobType;

public class SpawnerShopCommand extends Command<Member> {

    private final FragmentSpawnerShopModule module;

    public SpawnerShopCommand(final FragmentSpawnerShopModule module) {
        super("spawnershop");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The title and row count come from the module's values set at enable time.
        SynerenMenu<Member> menu = new SynerenMenu<>(module.getGuiName(), module.getGuiLines());
        // The handler rebuilds every slot from the module's current lists, so calling menu.update
        // after a purchase redraws the menu with whatever the lists now hold.
        menu.setUpdateHandler(() -> {
            for (FragmentSpawnerShopItem item : module.getShopItemList()) {
                MobType mobType = item.getType();
                double price = item.getPrice();
                Fragment fragment = item.getFragment();

                ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getMobSpawner())
                        .setName("&e" + mobType.getName() + " &fSpawner");

                //Adding lore
                int fragmentsNeeded = item.getFragmentsNeeded();
                builder.addLoreLines(
                        "",
                        "  &e&l*&f Buy Price:&e $" + member.format(price) + "/ea"
                );
                // The fragment lore line is added only when some fragments are needed. An entry
                // with 0 shows just its price.
                if (fragmentsNeeded > 0) {
                    builder.addLoreLines(
                            "&r                   &e" + fragmentsNeeded + "x " + fragment.getName() + " Fragments",
                            ""
                    );
                }

                menu.addMenuClick(builder, type -> {
                    // A player short on money gets the menu closed, while a player short on
                    // fragments keeps it open. Money is checked first, so a player lacking both
                    // sees only the money message.
                    if (!member.hasMoney(price)) {
                        member.msg("&c&l(!)&c You do not have enough money.");
                        member.closeInventory();
                        return;
                    }
                    if (!fragment.has(member, fragmentsNeeded)) {
                        member.msg("&c&l(!)&c You do not have enough " + fragment.getName().toLowerCase() + " fragments in your inventory.");
                        return;
                    }
                    // Fragments are taken before money, and nothing is taken unless both checks
                    // have passed.
                    fragment.remove(member, fragmentsNeeded);
                    member.removeMoney(price);
                    member.giveItem(mobType.getSpawner(1));
                    // The event reports a count of 1, matching the single spawner handed over on
                    // the line above.
                    new MemberBoughtSpawnerEvent(member, mobType, 1).callEvent();
                    menu.update();
                }, item.getSlot());
            }
            for (ConfigItem item : module.getDummyItemList()) {
                ItemBuilder builder = ItemBuilder.of(item);
                List<String> commands = item.getCommands();
                // A dummy item with no commands, whether null or empty, is placed without a click
                // action.
                if (commands == null || commands.isEmpty()) {
                    menu.setItem(item.getSlot(), builder);
                } else {
                    // Each command is sent through member::chat, so a configured "/shop" runs as
                    // if the player had typed it.
                    menu.addMenuClick(builder, type -> commands.forEach(member::chat), item.getSlot());
                }
            }
        });
        member.openInventory(menu);
    }
}
