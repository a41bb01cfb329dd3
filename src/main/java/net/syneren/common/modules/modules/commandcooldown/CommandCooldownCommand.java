/*
 * Admin command for the command cooldown module. It adds debug and reload subcommands plus two of
 * its own: list prints every configured command modifier, and reset wipes all stored cooldown data
 * for one named member. Both read state through the module passed in, so list always shows the
 * settings from the latest load.
 */
package net.syneren.common.modules.modules.commandcooldown;

import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.commandcooldown.entity.CommandCooldownMember;
import net.syneren.common.modules.modules.commandcooldown.settings.CommandModifierSettings;

import org.bukkit.event.EventPriority;

public class CommandCooldownCommand extends ModuleCommand<Member> {

    public CommandCooldownCommand(CommandCooldownModule module) {
        super(module);
        registerDebugCommand();
        registerReloadCommand();

        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Walks each priority and modifier pair in turn, printing one line per modifier,
                // so a priority that holds several modifiers appears several times.
                for(Map.Entry<EventPriority, CommandModifierSettings> entry : module.getSettings().getModifiers().entries()) {
                    EventPriority eventPriority = entry.getKey();
                    CommandModifierSettings value = entry.getValue();

                    // Prints pattern, cooldown and priority; the default afk modifier would show
                    // as "/afk: 60" followed by its priority name in brackets.
                    sender.msg("&e" + value.getRegex().toString() + ": &f" + value.getCooldown() + " &7(" + eventPriority.name() + ")");
                }
            }
        });
        registerCommand(new SubCommand("reset", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Without a target name this prints usage and returns before args[0] is read.
                if(args.length < 1) {
                    sender.msg("&eUse /" + label + " reset <target>");
                    return;
                }

                // The member is looked up by name as a CommandCooldownMember, and a null result
                // ends the command with a not-found message.
                CommandCooldownMember commandCooldownMember = Members.getMember(args[0], CommandCooldownMember.class);

                if(commandCooldownMember == null) {
                    sender.msg("&c&l(!)&c Could not find user " + args[0]);
                    return;
                }

                // Clears the whole modifier map, removing the cooldown and warmup entries for
                // every command at once, not just one.
                commandCooldownMember.getModifiers().clear();
                sender.msg("&a&l(!)&a Successfully reset all cooldown data of user " + commandCooldownMember.getName());
            }
        });
    }
}
