/*
 * Implements "timer". With no arguments it lists each cached boss type as a chat line whose hover
 * shows module.getBossTimer joined by newlines, and whose click runs "/boss timer <id>". With an
 * argument it prints those timer lines for the one matching type. It is refused when boss-logic is
 * off.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.Util;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.apache.commons.lang3.StringUtils;

public class CmdTimer extends SubCommand<Member> {
    private final BossesModule module;
    public CmdTimer(PermissionBase permissionBase, BossesModule module) {
        super("timer",permissionBase);
        this.module = module;
        setPermission("timer");
        setUsage("");
        setDescription("Check respawn timers");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (!module.getConfig().getBoolean("boss-logic")) {
            sender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }
        if (args.length == 0) {
            sender.sendMessage(Util.color("&a➟ Bosses: &7(Hover for timers)"));
            for (BossType bossType : BossType.CACHE) {
                // The click command feeds the id back into the argument branch, so clicking prints
                // the same lines the hover shows.
                Component component = Component.text("  ▪ ", NamedTextColor.DARK_GRAY).append(Component.text(bossType.getName().replace(" ", "_"), NamedTextColor.YELLOW)).hoverEvent(HoverEvent.showText(Component.text(Util.color(StringUtils.join(module.getBossTimer(bossType), "\n"))))).clickEvent(ClickEvent.runCommand("/boss timer " + bossType.getId()));
                sender.sendMessage(component);
            }
        }
        else {
            // The argument matches the id as text, the display name with underscores, or the
            // internal name, case-insensitively; the first match prints and returns, and no match
            // sends nothing.
            for (BossType bossType : BossType.values()) {
                if (!Integer.toString(bossType.getId()).equals(args[0]) && !bossType.getName().replace(" ", "_").toLowerCase().equalsIgnoreCase(args[0]) && !bossType.getInternalName().toLowerCase().equalsIgnoreCase(args[0])) continue;
                sender.sendMessage(Util.color("&a➟ " + bossType.getColorPrefix() + bossType.getName()));
                for (String timer : module.getBossTimer(bossType)) {
                    sender.sendMessage(Util.color("  &8▪ &e" + timer));
                }
                return;
            }
        }
    }

}
