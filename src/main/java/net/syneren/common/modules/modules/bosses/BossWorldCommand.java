/*
 * Handles the boss info command. A single argument that names a boss type opens a menu of that
 * boss's distinct drop items. Any other single argument opens the configured menu of that name,
 * falling back to "menu". With no arguments or more than one, the main menu opens. The configured
 * menus are used only while "use-bw-menu" is true; the drop view does not check that flag.
 */
package net.syneren.common.modules.modules.bosses;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.inventory.ItemStack;

public class BossWorldCommand extends ModuleCommand {

    private final BossesModule module;

    public BossWorldCommand(BossesModule module) {
        super("bossworld", module);

        this.module = module;

        addAliases("bossesworld");
        addAliases("bossinfo");
        addAliases("bosshelp");
        addAliases("bossesinfo");

        setPermission(null);
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Any argument count other than one opens the main menu. When the menu flag is off, the
        // command does nothing.
        if(args.length != 1) {
            if(!module.getConfig().getBoolean("use-bw-menu")) {
                return;
            }

            member.closeInventory();
            module.getSettings().getMenu(member, "menu").openMenu(member);
            return;
        }

        String menu = args[0];
        BossType bossType = BossType.fromName(menu);

        // Checked before the config flag, so boss drop menus open even when "use-bw-menu" is
        // false.
        if(bossType != null) {
            SynerenMenu<Member> m = new SynerenMenu<>(bossType.getName() + " Drops", 4);

            BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(bossType);
            List<ItemStack> showing = Lists.newArrayList();

            // Drops that are not item drops, or have no item, are skipped. An item already shown
            // is skipped too, since List.contains compares with ItemStack equality.
            for(BossDrop bossDrop : configuration.getDrops()) {
                if(!bossDrop.isDropItem()) {
                    continue;
                }

                if(bossDrop.getItem() == null) {
                    continue;
                }

                if(showing.contains(bossDrop.getItem())) {
                    continue;
                }

                // Shows a clone with amount 1, so the configured drop item keeps its real stack
                // size.
                m.setItem(m.firstEmpty(m.slots), new ItemBuilder(bossDrop.getItem().clone()).setAmount(1).toItemStack());
                showing.add(bossDrop.getItem());
            }

            member.openInventory(m);
            return;
        }


        if(!module.getConfig().getBoolean("use-bw-menu")) {
            return;
        }

        // An unknown menu name yields null and falls through to the main menu below.
        SynerenMenu<Member> synerenMenu = module.getSettings().getMenu(member, menu);
        if(synerenMenu != null) {
            member.closeInventory();
            synerenMenu.openMenu(member);
            return;
        }

        member.closeInventory();
        module.getSettings().getMenu(member, "menu").openMenu(member);
    }
}
