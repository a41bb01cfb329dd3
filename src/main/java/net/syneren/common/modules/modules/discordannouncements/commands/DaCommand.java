/*
 * Defines the discordannouncements command with a reload subcommand plus display and discord
 * subcommands. Both of the latter extend AbstractSubCommand. It resolves the first argument to a
 * message through the module's case-insensitive lookup and calls the four-argument handler only
 * when a message is found; otherwise it replies with an error.
 */
package net.syneren.common.modules.modules.discordannouncements.commands;

import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.discordannouncements.DiscordAnnouncementsModule;
import net.syneren.common.modules.modules.discordannouncements.message.DaMessage;

public class DaCommand extends ModuleCommand<Member> {

    public DaCommand(DiscordAnnouncementsModule module) {
        super("discordannouncements", module);
        setPermission("grizzly.discordannouncements");

        registerReloadCommand();

        registerCommand(new DisplaySubCommand(module, this));
        registerCommand(new DiscordSubCommand(module, this));
    }

    public static abstract class AbstractSubCommand extends SubCommand<Member> {

        protected final DiscordAnnouncementsModule module;

        public AbstractSubCommand(DiscordAnnouncementsModule module, String name, PermissionBase base) {
            super(name, base);
            this.module = module;
            // The lookup reads args[0], so at least one argument is required.
            setMinArgs(1);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            DaMessage message = module.getMessage(args[0]);
            if (message == null) {
                sender.msg("&c&l(!)&c Cannot find message " + args[0]);
                return;
            }
            onCommand(sender, label, args, message);
        }

        /**
         * Called only with a non-null message, so implementations need not check it again.
         */
        public abstract void onCommand(Sender sender, String label, String[] args, DaMessage message);
    }

    public static class DisplaySubCommand extends AbstractSubCommand {

        public DisplaySubCommand(DiscordAnnouncementsModule module, PermissionBase base) {
            super(module, "display", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args, DaMessage message) {
            // Shows the lines after the rules and the stop marker are applied, in chat only,
            // without sending to Discord or touching the schedule.
            List<String> parsedMessage = message.parseMessage();
            sender.sendMessage("&a\u279f Result of key &l" + message.getKey());
            for (String m : parsedMessage) {
                sender.sendMessage(m);
            }
        }
    }


    public static class DiscordSubCommand extends AbstractSubCommand {

        public DiscordSubCommand(DiscordAnnouncementsModule module, PermissionBase base) {
            super(module, "discord", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args, DaMessage message) {
            // Sends at once whatever the enabled flag says, and leaves nextUpdate unchanged, so
            // the timed send still happens on schedule.
            message.sendToDiscord();
            sender.msg("&a&l(!)&a Successfully sent discord message.");
        }

    }


}
