/*
 * Stops every song a player is hearing by taking that player off each song player registered under
 * their name.
 */
package net.syneren.common.modules.modules.sound.command.sub;

import java.util.ArrayList;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.modules.modules.sound.player.SongPlayer;

import org.bukkit.entity.Player;

public class CmdStop extends SubCommand<Member> {

    public CmdStop(PermissionBase base) {
        super("stop", base);

        // Reuses the play permission, so anyone allowed to play sounds may also stop them.
        setPermission("play");
        setUsage("/adminsound stop");
        setDescription("Stop all incoming sounds");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("Only players can use this");
            return;
        }

        Player player = (Player) commandSender;

        // Iterates over a copy of the registered list, so the loop is unaffected if removePlayer
        // changes that list; a player with no entry gets an empty list and nothing happens.
        for (SongPlayer songPlayer : new ArrayList<>(SoundHandler.getInstance().getSongsForPlayer(player))) {
            songPlayer.removePlayer(player);
        }

        player.sendMessage("&a(!) Stopped al playing sounds.");
    }
}
