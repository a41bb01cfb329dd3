/*
 * Sends a duel invite after a configurable confirmation menu. The named target is checked in turn
 * for being the caller, absent, in creative or vanished, already in a duel, or already invited,
 * then a free arena is required and canDuel checks the target against the caller. A paged menu
 * lists every module setting as a toggle over a local set that starts with all settings enabled.
 * Its back slot is the send button, which messages both players and records a DuelInvite built
 * from that set.
 */
package net.syneren.common.modules.modules.duels.cmd.sub;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.modules.modules.duels.duel.DuelInvite;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.plugin.EssAPI;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;

public class DuelsCmdInvite extends DuelsSubcommand {

    private final DuelsModule module;

    public DuelsCmdInvite(String name, PermissionBase base, DuelsModule module) {
        super(name, base);
        this.module = module;

        this.setPermission("duels.invite");
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {
        if (args.length == 0) {
            member.msgPrefix("&c", "&7You must provide a player.");
            return;
        }

        if (!this.module.canDuel(member, true)) {
            return;
        }

        DuelsMember target = Members.getMember(args[0], DuelsMember.class);

        // Runs before the null check; a missing target fails equality and falls through to the
        // next check.
        if (member.equals(target)) {
            member.msgPrefix("&c", "&7You cannot duel yourself.");
            return;
        }

        // Creative-mode and vanished targets get the same reply as absent players, so they cannot
        // be told apart.
        if (target == null || target.getGameMode() == GameMode.CREATIVE || EssAPI.getEss().getVanishedPlayers().contains(target.getName())) {
            member.msgPrefix("&c", "&7Player &c" + args[0] + " &7doesn't exist.");
            return;
        }

        if (this.module.getManager().getDuel(target) != null) {
            member.msgPrefix("&c", "&7This person is already in a duel.");
            return;
        }

        // Only invites the caller has sent are scanned, so a second invite to the same target is
        // refused while the first is open.
        for (DuelInvite invite : this.module.getManager().getOpenInvites(member)) {
            if (invite.getInvited().equals(target)) {
                member.msgPrefix("&c", "&7You have already invited this player.");
                return;
            }
        }

        // A free arena is required at invite time, checked after the duplicate-invite scan.
        DuelArena arena = this.module.getManager().getEmptyArena();
        if (arena == null) {
            member.msgPrefix("&c", "&7There are no arenas currently available.");
            return;
        }

        if (!this.module.canDuel(target, member)) {
            return;
        }

        // A copy of the module's settings, so every setting starts enabled and toggling never
        // changes the module's own collection.
        Set<DuelSettingType> settings = new HashSet<>(this.module.getSettings().values());
        PageBuilder<DuelsMember> page = new PageBuilder<DuelsMember>() {
            @Override
            public String getMenuName() {
                return "Duel Invite: " + target.getName();
            }

            @Override
            public List<PageItem<DuelsMember>> getItems() {
                List<PageItem<DuelsMember>> items = new ArrayList<>();

                // Items come from the module's settings rather than the local set, so disabled
                // settings still show and can be turned back on.
                for (DuelSettingType setting : DuelsCmdInvite.this.module.getSettings().values()) {
                    ItemBuilder builder = new ItemBuilder(setting.getIcon());
                    builder.setName("&e" + setting.getName());
                    if (setting.getDescription().length > 0) {
                        builder.addLoreLine("");
                        builder.addLoreLines(setting.getDescription());
                    }
                    builder.addLoreLines("", "&7Status: " + (settings.contains(setting) ? "&aEnabled" : "&cDisabled"), "", "&a&lClick &7to " + (!settings.contains(setting) ? "&aenable" : "&cdisable") + " &7this setting");

                    // Each click flips the setting's membership in the local set, plays a click
                    // sound to the caller and reopens the current page so the rebuilt item can
                    // show the new status.
                    items.add(new PageItem<DuelsMember>(builder, (player, clickType) -> {
                        member.playSound(XSound.UI_BUTTON_CLICK, 1.0F, 2.0F);

                        if (settings.contains(setting)) {
                            settings.remove(setting);
                        } else {
                            settings.add(setting);
                        }

                        this.openMenu(player, this.getCurrentPage());

                    }));
                }

                return items;
            }

            @Override
            public PageItem<DuelsMember> getBackItem() {
                // The back slot acts as the confirm button: it closes the menu, tells the caller,
                // sends the target a clickable line that runs /duel accept with the caller's name,
                // then stores the invite.
                return new PageItem<>(new ItemBuilder(XMaterial.LIME_DYE).setName("&aSend duel request").addLoreLines("", "&7Confirm sending your duel", "&7request to &a" + target.getName() + "&7.").toItemStack(), (player, clickType) -> {
                    player.closeInventory();

                    member.msgPrefix("&a", "&7You successfully invited &a" + target.getName() + " &7for a duel.");

                    TextComponent component = new TextComponent(Util.color("&7You have been invited to a duel by &a" + member.getName() + "&7. Click &ahere &7or type &a/duel accept " + member.getName() + " &7to accept the duel."));
                    component.setColor(ChatColor.GRAY);
                    component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/duel accept " + member.getName()));

                    target.sendMessage("");
                    target.sendMessage(component);
                    target.sendMessage("");

                    // The invite is built from the set as the toggles left it when the button is
                    // pressed.
                    DuelInvite invite = new DuelInvite(member, target, settings);
                    DuelsCmdInvite.this.module.getManager().getInvites().add(invite);
                });
            }

            @Override
            public boolean reinitializeOnOpen() {
                return true;
            }
        };
        // Opens at page 0; nothing is sent until the confirm button is clicked.
        page.openMenu(member, 0);
    }
}
