/*
 * Registers an admin command under one name plus three aliases; its view subcommand loads one
 * player's spawner log rows and shows them as a paged menu. The rows come from
 * SpawnerLogModule.getLogs, which passes them to a callback. The PageBuilder is created and opened
 * only inside that callback, so the menu always shows the rows that one query returned.
 */
package net.syneren.common.modules.modules.spawnerlog;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.inventory.ItemStack;

public class SpawnerLogCommand extends ModuleCommand<Member> {

    public SpawnerLogCommand(SpawnerLogModule module) {
        super("adminspawnerlog", module);
        addAliases("adminspawnerslog");
        addAliases("adminspawnerslogs");
        addAliases("adminspawnerlogs");
        registerReloadCommand();
        registerCommand(new SubCommand<Member>("view", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Senders that are not a Member are ignored without any message, since openMenu
                // needs a Member.
                if (!(sender instanceof Member)) return;
                if (args.length != 1) {
                    sender.msg("&c&l(!)&c Please use /adminspawnerlog view <player>");
                    return;
                }
                String userName = args[0];
                // If the typed name matches a known member, that member's getName() value replaces
                // it, so the query and the menu title use that spelling. Otherwise the typed text
                // is used as it is.
                Member member = Members.getMember(userName);
                if (member != null) userName = member.getName();
                // Copied into an effectively final local because both the callback lambda and the
                // anonymous PageBuilder capture it.
                String finalUserName = userName;
                // The callback runs inside the asynchronous task that getLogs starts, after the
                // query has finished. It is never called if the query throws an SQLException.
                module.getLogs(userName, spawnerLogs -> {
                    PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {


                        @Override
                        public String getMenuName() {
                            return finalUserName + " Logs";
                        }

                        @Override
                        public List<PageItem<Member>> getItems() {
                            List<PageItem<Member>> items = new ArrayList<>();
                            // One page item per row, in the order the result set returned them;
                            // each icon is built with the resolved name.
                            for (SpawnerLog spawnerLog : spawnerLogs) {
                                items.add(new PageItem(spawnerLog.getIcon(finalUserName)));
                            }
                            return items;
                        }

                        @Override
                        public ItemStack getEmptyItem() {
                            return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem())
                                    .setName("&c&lNo logs found").toItemStack();
                        }
                    };
                    // Page index 0 opens the first page.
                    pageBuilder.openMenu((Member) sender, 0);
                });
            }
        });
    }

}
