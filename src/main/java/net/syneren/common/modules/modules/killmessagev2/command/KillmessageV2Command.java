/*
 * Player command "killmessages" for toggling, previewing, selecting and colouring kill messages.
 * With the single argument "toggle", it flips the member's KillmessageSetting. Otherwise it opens
 * a menu of every kill message sorted by id, with click handlers that preview, reject, open colour
 * selection or select. openColorSelection chains two menus: choosing an owned primary colour opens
 * the secondary menu, and choosing a secondary colour closes the inventory. Each menu draws its
 * items from an update handler that reads the member's current selection, so calling update
 * redraws glow and lore.
 */
package net.syneren.common.modules.modules.killmessagev2.command;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.killmessage.KillmessageSetting;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillColorType;
import net.syneren.common.modules.modules.killmessagev2.KillmessageHandlerV2;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Member;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Module;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2Color;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.enchantments.Enchantment;

public class KillmessageV2Command extends ModuleCommand {

    private final KillmessageHandlerV2 handler;
    private final KillmessageV2Module module;

    public KillmessageV2Command(KillmessageV2Module module) {
        super("killmessages", module);
        addAliases("killmessage");

        // Only a server whose name is "Practice", ignoring case, also gets the victorymessage
        // aliases.
        if(Core.getInstance().getServerName().equalsIgnoreCase("Practice")) {
            addAliases("victorymessage");
            addAliases("victorymessages");
        }

        this.module = module;

        // Captured once; a handler later set on the module through setKillmessageHandler is not
        // seen by this command.
        this.handler = module.getKillmessageHandler();
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The toggle path needs exactly one argument and the toggle option turned on in settings;
        // anything else falls through to the menu.
        if(args.length == 1 && args[0].equalsIgnoreCase("toggle") && module.getSettings().isUseToggleCommand()) {
            SettingMember settingMember = Members.getMember(member, SettingMember.class);
            if(settingMember != null) {
                KillmessageSetting setting = Core.getSettingManager().getSetting(KillmessageSetting.class);
                if(setting != null) {
                    // Flips the stored value, so an off setting becomes on and the reverse.
                    settingMember.setSetting(setting, !settingMember.getSetting(setting));

                    // No message is sent when the toggle text is null or empty; {status} shows the
                    // value after the flip, so a player who was off sees "&aenabled".
                    if(module.getSettings().getToggleMessage() != null && !module.getSettings().getToggleMessage().isEmpty()) {
                        member.msg(
                          Util.placeholder(
                            module.getSettings().getToggleMessage(),
                            new PlaceholderBuilder().append("{status}", settingMember.getSetting(setting) ? "&aenabled": "&cdisabled").getPlaceholders()
                          )
                        );
                    }
                }
            }
            return;
        }

        // Height is the rows that fitLines gives for the message count plus three, capped at six,
        // the largest chest menu.
        SynerenMenu<Member> menu = new SynerenMenu<>(module.getSettings().getGuiName(), Math.min(6, Util.fitLines(handler.getKillMessages().size()) + 3));

        KillmessageV2Member killmessageMember = Members.getMember(member, KillmessageV2Member.class);
        // The menu is built above but only opened when member data exists and the handler is
        // enabled.
        if(killmessageMember == null || !module.getKillmessageHandler().isEnabled()) {
            return;
        }
        // Falls back to the handler's default so the menu can mark a selection even before the
        // player has chosen one.
        if(killmessageMember.getSelectedKillMessageV2() == null) {
            killmessageMember.setSelectedKillMessageV2(module.getKillmessageHandler().getDefaultKillMessage());
        }

        // Sorting a copy leaves the handler's collection untouched; ascending ids fix the slot
        // order.
        List<KillMessageV2> messages = new ArrayList<>(handler.getKillMessages());
        messages.sort(Comparator.comparingInt(KillMessageV2::getId));

        menu.setUpdateHandler(() -> {
                for (KillMessageV2 killMessage : messages) {
                    ItemBuilder itemBuilder = ItemBuilder.of(killMessage.getIcon());

                    // Icons without a name of their own show the display name in bold yellow.
                    if(killMessage.getIcon().getName() == null) {
                        itemBuilder.setName("&e&l" + killMessage.getDisplayName());
                    }

                    if(killmessageMember.getSelectedKillMessageV2() != null && killmessageMember.getSelectedKillMessageV2().equals(killMessage)) {
                        itemBuilder.addEnchantGlow(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                    }

                    // Lore is picked from three states: locked, owned and selected, or owned but
                    // not selected.
                    if(killmessageMember.hasKillMessageV2Unlocked(killMessage)) {
                        if(killmessageMember.getSelectedKillMessageV2() != null && killmessageMember.getSelectedKillMessageV2().equals(killMessage)) {
                            itemBuilder.addLoreLines(module.getSettings().getSelectedLore());
                        } else {
                            itemBuilder.addLoreLines(module.getSettings().getSelectLore());
                        }
                    } else {
                        itemBuilder.addLoreLines(module.getSettings().getLockedLore());
                    }

                    // firstEmpty(menu.slots) puts each item in the next free slot, so slots follow
                    // the sorted order.
                    menu.addMenuClick(itemBuilder.hideAttributes(), type -> {
                        // A plain right-click previews: it closes the menu and prints every
                        // message of this kill message for the member between blank lines, or does
                        // nothing if there are none.
                        if(type.isRightClick() && !type.isShiftClick()) {
                            if(killMessage.getAllMessages(killmessageMember).isEmpty()) {
                                return;
                            }
                            member.closeInventory();
                            member.msg("");
                            for (Component allMessage : killMessage.getAllMessages(killmessageMember)) {
                                member.sendMessage(allMessage);
                            }
                            member.msg("");
                        } else {
                            // Left clicks and shift clicks both require ownership; an unowned
                            // message only gets a message and a sound.
                            if(!killmessageMember.hasKillMessageV2Unlocked(killMessage)) {
                                module.getSettings().sendMessage(member, "not-owned");
                                killmessageMember.playSound(Sounds.ENDERMAN_TELEPORT);
                                return;
                            }

                            // Shift-clicking an owned message opens the primary colour menu
                            // instead of selecting it.
                            if(type.isShiftClick()) {
                                openColorSelection(killmessageMember, KillColorType.PRIMARY_COLOR);
                                module.getSettings().sendMessage(member, "color-select-primary");
                                member.playSound(Sounds.ORB_PICKUP);
                                return;
                            }

                            // Choosing the message already selected is rejected so no selection or
                            // redraw happens.
                            if (killmessageMember.getSelectedKillMessageV2() != null && killmessageMember.getSelectedKillMessageV2().equals(killMessage)) {
                                module.getSettings().sendMessage(member, "already-selected");
                                killmessageMember.playSound(Sounds.ENDERMAN_TELEPORT);
                                return;
                            }

                            module.getSettings().sendMessage(member, "new-selected", new PlaceholderBuilder().append("{kill_message}", killMessage.getDisplayName()));

                            killmessageMember.setSelectedKillMessageV2(killMessage);
                            member.playSound(Sounds.ORB_PICKUP);
                            // Re-runs the update handler so the glow and lore move to the new
                            // selection.
                            menu.update();
                        }

                    }, menu.firstEmpty(menu.slots));
                }
        });

        menu.openMenu(member);
    }

    private void openColorSelection(KillmessageV2Member member, KillColorType type) {
        // The secondary prompt is sent here because the caller of the primary menu sends the
        // primary prompt itself.
        if(type == KillColorType.SECONDARY_COLOR) {
            module.getSettings().sendMessage(member, "color-select-secondary");
        }
        // The title depends on the colour type; the height uses the same formula as the main menu,
        // based on the colour count.
        SynerenMenu<KillmessageV2Member> menu = new SynerenMenu<>(type == KillColorType.PRIMARY_COLOR ? module.getSettings().getPrimaryColorGuiName() : module.getSettings().getSecondaryColorGuiName(), Math.min(6, Util.fitLines(handler.getKillMessagesColors().size()) + 3));

        menu.setUpdateHandler(() -> {
            for (KillMessageV2Color color : handler.getKillMessagesColors()) {
                ItemBuilder itemBuilder = ItemBuilder.of(color.getIcon());
                List<String> lore = color.getIcon().getLore();
                String addLore;
                if (member.hasKillMessageV2Color(color)) {
                    // For an owned colour, the "selected" lore shows when it equals the member's
                    // current colour of this type; otherwise the "select" lore shows.
                    addLore = member.getKillMessageV2Color(type).equals(color) ? module.getSettings().getColorSelectedLore() : module.getSettings().getColorSelectLore();
                } else {
                    addLore = module.getSettings().getColorLockedLore();
                }
                // {select} becomes the state lore and {type} becomes "primary" or "secondary"
                // inside the icon's own lore lines.
                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder().append("{select}", addLore).append("{type}", type == KillColorType.PRIMARY_COLOR ? "primary" : "secondary");

                lore = Util.placeholders(lore, placeholderBuilder.getPlaceholders());

                menu.addMenuClick(itemBuilder.setLore(lore).hideAttributes(), t -> {
                    if(!member.hasKillMessageV2Color(color)) {
                        module.getSettings().sendMessage(member, "not-owned-color");
                        member.playSound(Sounds.ENDERMAN_TELEPORT);
                        return;
                    } else {
                        // A primary pick moves on to the secondary menu, and a secondary pick ends
                        // the flow by closing the inventory.
                        if(type == KillColorType.PRIMARY_COLOR) {
                            openColorSelection(member, KillColorType.SECONDARY_COLOR);
                        } else {
                            member.closeInventory();
                        }
                    }
                    // {color} is the colour's name rendered in that colour and turned into legacy
                    // section-sign text, so it fits the string message.
                    module.getSettings().sendMessage(member, "color-selected", new PlaceholderBuilder().append("{color}", LegacyComponentSerializer.legacySection().serialize(Component.text(color.getName(), color.getColor()))).append("{type}", type == KillColorType.PRIMARY_COLOR ? "primary" : "secondary"));
                    member.playSound(Sounds.ORB_PICKUP);
                    // The colour is stored after the next menu has been opened or the inventory
                    // closed.
                    member.setKillMessageV2Color(type, color);
                }, menu.firstEmpty(menu.slots));
            }
        });

        menu.openMenu(member);
    }
}
