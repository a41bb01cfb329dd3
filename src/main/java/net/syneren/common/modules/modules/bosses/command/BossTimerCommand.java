/*
 * Opens a menu of timers for every enabled boss type, reachable as "bosstimer" or "bosstimers".
 * The menu's update handler builds one item per enabled type. The item is based on that boss's
 * helmet, with an alive or dead status, and for dead bosses the module's countdown lines. Items
 * fill the first empty slots in BossType.CACHE order.
 */
package net.syneren.common.modules.modules.bosses.command;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class BossTimerCommand extends Command<Member> {

    private final BossesModule module;

    public BossTimerCommand(BossesModule module) {
        super("bosstimer");
        this.module = module;

        addAliases("bosstimers");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        SynerenMenu<Member> menu = new SynerenMenu<>("Boss Timers", 5);
        // The items are built inside the update handler, not once, so status and countdown reflect
        // the module whenever the menu refreshes.
        menu.setUpdateHandler(() -> {
            for (BossType bossType : BossType.CACHE) {
                if (BossHandler.getInstance().getConfiguration().get(bossType).isEnabled()) {
                    // The helmet is cloned so renaming it and adding lore does not change the
                    // boss's own item.
                    ItemBuilder builder = new ItemBuilder(bossType.getBoss().get().getHelmet().clone())
                            .setName(bossType.getColorPrefix() + "&l" + bossType.getName() + " Boss");

                    builder.addLoreLines("&7Status: " + (module.isBossAlive(bossType) ? "&aAlive" : "&cDead"));

                    // Only dead bosses get countdown lines; each string from getBossTimer becomes
                    // one bulleted lore line.
                    if (!module.isBossAlive(bossType)) {
                        builder.addLoreLines("", "&7Spawning in:");
                        for (String s : module.getBossTimer(bossType)) {
                            builder.addLoreLines(" &8▪ &7" + s);
                        }
                    }

                    menu.setItem(menu.firstEmpty(menu.slots), builder);
                }
            }
        });
        menu.openMenu(member);
    }
}
