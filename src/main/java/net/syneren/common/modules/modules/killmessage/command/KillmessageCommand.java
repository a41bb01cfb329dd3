/*
 * Player menu for picking a kill message and its colours. "toggle" flips the member's kill-message
 * setting; any other use opens a menu of every kill message, sorted by id, with lore showing each
 * as selected, selectable or locked. A plain right-click previews a message's lines. A plain
 * left-click selects an unlocked message. A shift-click on an unlocked one starts colour picking:
 * the primary-colour menu opens, and a primary pick opens the secondary-colour menu, whose pick
 * closes the inventory. Selections are stored on the member's KillmessageMember.
 */
package net.syneren.common.modules.modules.killmessage.command;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.killmessage.KillmessageHandler;
import net.syneren.common.modules.modules.killmessage.KillmessageMember;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.modules.modules.killmessage.KillmessageSetting;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillColorType;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessageColor;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.enchantments.Enchantment;

public class KillmessageCommand extends ModuleCommand {

    private final KillmessageHandler handler;
    private final KillmessageModule module;

    public KillmessageCommand(KillmessageModule module) {
        super("killmessages", module);
        addAliases("killmessage");

        // The victory-message aliases are added only when the server name equals "Practice",
        // ignoring case.
        if (Core.getInstance().getServerName().equalsIgnoreCase("Practice")) {
            addAliases("victorymessage");
            addAliases("victorymessages");
        }

        this.module = module;
        // Captured once at construction; onEnable creates and loads the handler before building
        // this command, so the message and colour lists are read from that instance.
        handler = module.getKillmessageHandler();
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {

        // The toggle path needs exactly one argument "toggle" and the toggle command enabled in
        // settings. Otherwise execution falls through to the menu, so "/killmessages toggle" with
        // toggling disabled opens the menu.
        if (args.length == 1 && args[0].equalsIgnoreCase("toggle") && module.getSettings().isUseToggleCommand()) {
            SettingMember settingMember = Members.getMember(member, SettingMember.class);
            if (settingMember != null) {
                KillmessageSetting setting = Core.getSettingManager().getSetting(KillmessageSetting.class);
                if (setting != null) {
                    // Writes the inverse of the stored value; the status placeholder below
                    // re-reads it, so the message shows the new state.
                    settingMember.setSetting(setting, !settingMember.getSetting(setting));
                    // A null or empty toggle message means the toggle happens silently.
                    if (module.getSettings().getToggleMessage() != null && !module.getSettings().getToggleMessage().isEmpty()) {
                        member.msg(Util.placeholder(module.getSettings().getToggleMessage(),
                                new PlaceholderBuilder().append("{status}", (settingMember.getSetting(setting) ? "&aenabled" : "&cdisabled"))
                                        .getPlaceholders()));
                    }
                }
            }
            // Returns even when the member or setting was not found, so "toggle" never opens the
            // menu.
            return;
        }

        // Rows are fitLines of the message count plus 3, capped at 6. For example, a fitLines
        // result of 2 gives 5 rows, and a result of 3 or more gives 6.
        SynerenMenu<Member> menu = new SynerenMenu<>(module.getSettings().getGuiName(), Math.min(6, Util.fitLines(handler.getKillMessages().size()) + 3));

        KillmessageMember killmessageMember = Members.getMember(member, KillmessageMember.class);
        // The menu is built but never opened when the member has no kill-message data or the
        // handler is disabled.
        if (killmessageMember == null || !module.getKillmessageHandler().isEnabled())
            return;

        // Gives members with no choice the handler's default, so the glow and "selected" lore have
        // something to match.
        if (killmessageMember.getSelectedKillMessage() == null) {
            killmessageMember.setSelectedKillMessage(module.getKillmessageHandler().getDefaultKillMessage());
        }

        // Sorting a copy keeps the handler's collection untouched and makes menu order follow ids.
        List<KillMessage> messages = new ArrayList<>(handler.getKillMessages());
        messages.sort(Comparator.comparingInt(KillMessage::getId));

        // The update handler builds one button per message; menu.update() is called after a new
        // selection so the glow and lore move to it.
        menu.setUpdateHandler(() -> {
            for (KillMessage killMessage : messages) {
                ItemBuilder itemBuilder = ItemBuilder.of(killMessage.getIcon());

                // The display name is used only when the icon has no name of its own.
                if (killMessage.getIcon().getName() == null) {
                    itemBuilder.setName("&e&l" + killMessage.getDisplayName());
                }

                if (killmessageMember.getSelectedKillMessage() != null && killmessageMember.getSelectedKillMessage().equals(killMessage)) {
                    itemBuilder.addEnchantGlow(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                }

                // Lore has three states: selected (unlocked and current), select (unlocked) and
                // locked.
                if (killmessageMember.hasMessageUnlocked(killMessage)) {
                    if (killmessageMember.getSelectedKillMessage() != null && killmessageMember.getSelectedKillMessage().equals(killMessage)) {
                        itemBuilder.addLoreLines(module.getSettings().getSelectedLore());
                    } else {
                        itemBuilder.addLoreLines(module.getSettings().getSelectLore());
                    }
                } else {
                    itemBuilder.addLoreLines(module.getSettings().getLockedLore());
                }

                // Each button takes the first empty slot, so slot order matches the id order
                // above.
                menu.addMenuClick(itemBuilder.hideAttributes(), (type) -> {
                    // Only a plain right-click previews. A shift-right-click goes to the else
                    // branch and so leads to colour picking.
                    if (type.isRightClick() && !type.isShiftClick()) {
                        // Messages with no lines for this member give no preview, and the
                        // inventory stays open.
                        if (killMessage.getAllMessages(killmessageMember).isEmpty())
                            return;

                        member.closeInventory();

                        member.msg("");
                        member.sendMessage(killMessage.getAllMessages(killmessageMember));
                        member.msg("");
                    } else {
                        // Ownership is checked before both colour picking and selection.
                        if (!killmessageMember.hasMessageUnlocked(killMessage)) {
                            module.getSettings().sendMessage(member, "not-owned");
                            killmessageMember.playSound(Sounds.ENDERMAN_TELEPORT);
                            return;
                        }

                        // Any shift-click on an owned message opens the primary colour menu
                        // instead of selecting it.
                        if (type.isShiftClick()) {
                            openColorSelection(killmessageMember, KillColorType.PRIMARY_COLOR);
                            module.getSettings().sendMessage(member, "color-select-primary");
                            member.playSound(Sounds.ORB_PICKUP);
                            return;
                        }

                        // Re-selecting the current message only warns; nothing changes.
                        if (killmessageMember.getSelectedKillMessage() != null && killmessageMember.getSelectedKillMessage().equals(killMessage)) {
                            module.getSettings().sendMessage(member, "already-selected");
                            killmessageMember.playSound(Sounds.ENDERMAN_TELEPORT);
                            return;
                        }

                        module.getSettings().sendMessage(member, "new-selected", new PlaceholderBuilder().append("{kill_message}", killMessage.getDisplayName()));
                        killmessageMember.setSelectedKillMessage(killMessage);
                        member.playSound(Sounds.ORB_PICKUP);
                        menu.update();
                    }
                }, menu.firstEmpty(menu.slots));
            }
        });
        menu.openMenu(member);
    }

    /**
     * Builds a colour menu for one colour slot. Clicking an owned colour in the primary menu opens
     * this method again for the secondary slot; clicking one in the secondary menu closes the
     * inventory.
     */
    private void openColorSelection(KillmessageMember member, KillColorType type) {
        // The secondary prompt is sent here, while the caller sends the primary prompt.
        if (type == KillColorType.SECONDARY_COLOR)
            module.getSettings().sendMessage(member, "color-select-secondary");

        SynerenMenu<KillmessageMember> menu = new SynerenMenu<>(type == KillColorType.PRIMARY_COLOR ? module.getSettings().getPrimaryColorGuiName() : module.getSettings().getSecondaryColorGuiName(), Math.min(6, Util.fitLines(handler.getKillMessagesColors().size()) + 3));

        menu.setUpdateHandler(() -> {
            for (KillMessageColor color : handler.getKillMessagesColors()) {
                ItemBuilder itemBuilder = ItemBuilder.of(color.getIcon());

                // The icon's own lore gets its {select} and {type} placeholders filled, so the
                // icon lore decides where the state text appears.
                List<String> lore = color.getIcon().getLore();
                String addLore;

                if (member.hasKillMessageColor(color)) {
                    // For owned colours, the lore says "selected" when the colour equals the
                    // member's current colour for this slot.
                    addLore = (member.getColor(type).equals(color)) ? module.getSettings().getColorSelectedLore() : module.getSettings().getColorSelectLore();
                } else {
                    addLore = module.getSettings().getColorLockedLore();
                }

                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder().append("{select}", addLore).append("{type}", type == KillColorType.PRIMARY_COLOR ? "primary" : "secondary");
                lore = Util.placeholders(lore, placeholderBuilder.getPlaceholders());

                menu.addMenuClick(itemBuilder.setLore(lore).hideAttributes(), (t) -> {
                    if (!member.hasKillMessageColor(color)) {
                        module.getSettings().sendMessage(member, "not-owned-color");
                        member.playSound(Sounds.ENDERMAN_TELEPORT);
                        return;
                    }

                    if (type == KillColorType.PRIMARY_COLOR) {
                        // The secondary menu opens before this primary choice is stored at the end
                        // of the handler.
                        openColorSelection(member, KillColorType.SECONDARY_COLOR);
                    } else {
                        member.closeInventory();
                    }

                    module.getSettings().sendMessage(member, "color-selected", new PlaceholderBuilder().append("{color}", color.getColor() + color.getName()).append("{type}", type == KillColorType.PRIMARY_COLOR ? "primary" : "secondary"));
                    member.playSound(Sounds.ORB_PICKUP);

                    // The colour is stored last, after the confirmation message and sound.
                    member.setColor(type, color);
                }, menu.firstEmpty(menu.slots));
            }
        });

        menu.openMenu(member);
    }
}
