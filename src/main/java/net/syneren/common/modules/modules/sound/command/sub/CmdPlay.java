/*
 * Plays a stored song to the player who runs it, looking the song up by the route formed from all
 * arguments.
 */
package net.syneren.common.modules.modules.sound.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.modules.modules.sound.player.Song;
import net.syneren.common.modules.modules.sound.player.SongPlayer;

import org.bukkit.entity.Player;

public class CmdPlay extends SubCommand<Member> {

    public CmdPlay(PermissionBase base) {
        super("play", base);

        setPermission("play");
        setUsage("/adminsound play");
        setDescription("Play a sound");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("Only players can use this");
            return;
        }

        Player player = (Player) commandSender;
        StringBuilder name = new StringBuilder();

        for (String arg : args) {
            name.append(arg).append(" ");
        }

        // Arguments are joined with single spaces and the trailing space is cut, so "boss" and
        // "theme" become the route "boss theme"; with no arguments the route is the empty string.
        Song song = SoundHandler.getInstance().getSound(name.substring(0, Math.max(0, name.length() - 1)));
        if (song == null) {
            player.sendMessage(String.format("&c%s Song &e%s &cnot found, use \"/asound list\" &cfor a list of the available songs.", "(!)", name.toString().trim()));
            return;
        }

        player.sendMessage("&a(!) You are now playing the song &e" + song.getName() + "&a.");

        // With a Player as the second argument, Java picks the LivingEntity overload, so this
        // builds an EntitySongPlayer bound to the player and heard only by them.
        SongPlayer songPlayer = SoundHandler.getInstance().playSound(song, player, new Player[]{player});
        songPlayer.setTick((short) -3);
        // playSound leaves the player stopped, so playback is started here after the tick is set.
        songPlayer.setPlaying(true);
    }
}
