/*
 * Handles /passive and its alias /passivemode. An op who passes "debug" gets the stored timestamps
 * and day numbers. Anyone else must pass canActivatePassive and then confirm in a menu. Confirming
 * starts four hours of passive mode and records the activation time, which limits use to once a
 * day.
 */
package net.syneren.common.modules.modules.passive;

import com.cryptomorin.xseries.XSound;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;

public class PassiveCommand extends ModuleCommand<PassiveMember> {
    public PassiveCommand(PassiveModule module) {
        super("passive", module);
        addAliases("passivemode");
    }

    @Override
    public void onPlayerCommand(PassiveMember member, String label, String[] args) {

        if (args.length == 1 && args[0].equalsIgnoreCase("debug") && member.isOp()) {
            member.msg("Last used: " + member.getPassiveMemberData().getLastActivated());
            member.msg("Until: " + member.getPassiveMemberData().getActiveUntil());
            LocalDateTime now = LocalDateTime.now();
            // Converted with the JVM default zone, as canActivatePassive does, so the printed day
            // numbers are the ones that check compares.
            LocalDateTime last = LocalDateTime.ofInstant(Instant.ofEpochMilli(member.getPassiveMemberData().getLastActivated()), TimeZone.getDefault().toZoneId());
            member.msg("Last day: " + last.getDayOfYear());
            member.msg("Now day: " + now.getDayOfYear());
            return;
        }

        // A member still in passive mode is told so; otherwise the refusal means they already
        // turned it on this calendar day.
        if (!member.canActivatePassive()) {
            if (member.isPassiveMode())
                member.msg("&c&l(!)&c You are currently still in passive mode.");
            else
                member.msg("&c&l(!)&c You can not use your passive mode, you already used it today.");
            return;
        }


        // Built for each command, so the confirm callback captures this member.
        ConfirmBuilder<Member> confirmBuilder = new ConfirmBuilder<Member>() {
            @Override
            public ConfirmItem<Member> getMiddleItem() {
                return new ConfirmItem<Member>(new String[]{
                        "&7Passive mode allows you to safely",
                        "&7play without having PvP enabled.",
                        "&7The passive mode can be used once a",
                        "&7day.",
                        "&c&lNote! &7This does not protect you",
                        "&7from losing items, or getting damage",
                        "&7from mobs.",
                        "",
                        " &8▪&7 Duration: &64 hour",
                        ""
                }, null);
            }

            @Override
            public ConfirmItem<Member> getConfirm() {
                return new ConfirmItem<Member>(new String[]{
                        "",
                        " &8▪&7 Duration: &64 hour",
                        "",
                        "&a&lClick here&a to enable"
                }, (mm, type) -> {
                    mm.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    mm.msg("&a&l(!)&a You activated Passive Mode. This will last for 4 hour.");
                    // The data is written to the member who ran the command, while the sound and
                    // message go to mm, the member who clicked. The null check covers a member
                    // with no data yet, whom canActivatePassive lets through.
                    if (member.getPassiveMemberData() == null) {
                        member.setPassiveMemberData(new PassiveMemberData());
                    }
                    // For example, confirming at 10:00 sets activeUntil to 14:00, since four hours
                    // is 14,400,000 ms; isPassiveMode stays true up to and including that
                    // millisecond.
                    member.getPassiveMemberData().setActiveUntil(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(4));
                    // canActivatePassive compares this time by day, which blocks a second use
                    // until the next calendar day.
                    member.getPassiveMemberData().setLastActivated(System.currentTimeMillis());
                    mm.closeInventory();
                });
            }

            @Override
            public ConfirmItem<Member> getDeny() {
                // Cancelling closes the menu without touching the member's data.
                return new ConfirmItem<Member>(new String[]{
                        "",
                        "&a&lClick here&a to cancel"
                }, (mm, type) -> {
                    mm.playSound(XSound.UI_BUTTON_CLICK);
                    mm.closeInventory();
                });
            }
        };
        // The member's data changes only if they click the confirm item.
        confirmBuilder.apply().openConfirmMenu(member);

    }
}
