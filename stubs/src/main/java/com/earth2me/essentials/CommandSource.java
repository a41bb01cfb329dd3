// Stand-in for Essentials' wrapper of whoever runs a command.
package com.earth2me.essentials;

import org.bukkit.command.CommandSender;

public class CommandSource {

    private final CommandSender sender;

    public CommandSource(CommandSender sender) {
        this.sender = sender;
    }

    public CommandSender getSender() {
        return sender;
    }
}
