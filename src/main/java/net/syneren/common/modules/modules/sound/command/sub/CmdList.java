/*
 * Shows the loaded songs to a player as clickable chat lines, ten per page. The page number comes
 * from the last argument and defaults to 1. A header shows the requested page and the total, and
 * each song line suggests the play command for its route. When Pagination reports a further page,
 * a clickable line runs the list command for it. MessageBuilder wraps a TextComponent to attach
 * color-translated text, hover and click events.
 */
package net.syneren.common.modules.modules.sound.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.modules.modules.sound.player.Song;
import net.syneren.common.utils.page.Pagination;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class CmdList extends SubCommand<Member> {

    public CmdList(PermissionBase base) {
        super("list", base);

        setPermission("list");
        setUsage("/adminsound list [page]");
        setDescription("Get the sound list");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("Only players can use this");
            return;
        }

        Player player = (Player) commandSender;
        int page = 1;

        try {
            // The page number is read from the last argument.
            if (args.length > 0) {
                // A non-numeric argument leaves page at 1; arguments before the last are ignored,
                // so "list foo 3" shows page 3.
                page = Integer.parseInt(args[args.length - 1]);
            }
        } catch(NumberFormatException e) {
            // ignore
        }

        // Built over the storage's current song list, ten entries per page.
        Pagination<Song> pagination = new Pagination<>(10, SoundHandler.getInstance().getSoundStorage().getSongs());

        commandSender.sendMessage(" ");
        commandSender.sendMessage("      &6&lSong &e&lList");
        // The header echoes the requested number as typed, not the clamped index used below.
        commandSender.sendMessage("         &7(Page " + page + "/" + pagination.totalPages() + ")");
        commandSender.sendMessage(" ");

        // Converts the 1-based page to a 0-based index, capped at totalPages and floored at 0;
        // page 0 or a negative page gives index 0, and page 5 with 3 total pages gives index 3.
        for (Song song : pagination.getPage(Math.max(Math.min(page - 1, pagination.totalPages()), 0))) {
            // The route shown and suggested is parent plus name, the same string getSound matches,
            // so the filled-in play command finds this song.
            player.spigot().sendMessage(
                    new MessageBuilder(new TextComponent("  &8▪ &e" + song.getParent() + song.getName()))
                            .addHover(HoverEvent.Action.SHOW_TEXT, "&7Click to play this song")
                            .addClick(ClickEvent.Action.SUGGEST_COMMAND, "/asound play " + song.getParent() + song.getName())
                            .build()
            );
        }

        player.sendMessage("");

        // Checked with the 0-based index of the requested page, while the link asks for page + 1.
        if (pagination.isNextPage(page - 1)) {
            player.spigot().sendMessage(
                    new MessageBuilder(new TextComponent(" &a► &a&lClick &7to go to the next page"))
                            .addHover(HoverEvent.Action.SHOW_TEXT, "&7Go to the next page")
                            .addClick(ClickEvent.Action.RUN_COMMAND, "/asound list " + (page + 1))
                            .build()
            );
        }
    }

    /**
     * Small fluent wrapper; every mutator returns this so calls chain before build returns the
     * same component.
     */
    private static class MessageBuilder {
        private TextComponent text;

        public MessageBuilder(TextComponent text) {
            // Translates '&' color codes into a new component, so the component passed in is only
            // read, never changed.
            this.text = new TextComponent(ChatColor.translateAlternateColorCodes('&', text.getText()));
        }

        public MessageBuilder addHover(HoverEvent.Action action, String value) {
            this.text.setHoverEvent(new HoverEvent(action, new ComponentBuilder(org.bukkit.ChatColor.translateAlternateColorCodes('&', value)).create()));
            return this;
        }

        public MessageBuilder addClick(ClickEvent.Action action, String value) {
            // Click values are used as given, without color translation.
            this.text.setClickEvent(new ClickEvent(action, value));
            return this;
        }

        public MessageBuilder setBaseColor(ChatColor color) {
            this.text.setColor(color);
            return this;
        }

        public MessageBuilder addExtra(TextComponent component) {
            this.text.addExtra(component);
            return this;
        }

        public MessageBuilder addExtra(String component) {
            this.text.addExtra(new TextComponent(component));
            return this;
        }

        public MessageBuilder addExtra(MessageBuilder component) {
            this.text.addExtra(component.build());
            return this;
        }

        public TextComponent build() {
            return this.text;
        }

        public TextComponent getText() {
            return this.text;
        }

        public void setText(TextComponent text) {
            this.text = text;
        }
    }
}
