/*
 * Plays one stored song to every member at once, each through a separate song player.
 */
package net.syneren.common.modules.modules.sound.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.modules.modules.sound.player.Song;
import net.syneren.common.modules.modules.sound.player.SongPlayer;

import org.bukkit.entity.Player;

public class CmdSoundBroadcast extends SubCommand<Member> {

    public CmdSoundBroadcast(PermissionBase base) {
        super("broadcast", base);

        setPermission("broadcast");
        setUsage("/adminsound broadcast");
        setDescription("Broadcast a sound");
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

        // Same route rule as play: the arguments are joined by single spaces.
        Song song = SoundHandler.getInstance().getSound(name.substring(0, Math.max(0, name.length() - 1)));
        if (song == null) {
            player.sendMessage(String.format("&c%s Sound &e%s &cnot found, use \"/asound list\" &cfor a list of the available songs.", "&c&l(!)", name.toString().trim()));
            return;
        }

        // Only the sender receives this confirmation; members just hear the song.
        player.sendMessage("&a&l(!) You are now broadcasting the sound &f" + song.getName() + "&a.");

        for (Member member : Members.getMemberList(Member.class)) {
            // As in play, the Player argument selects the LivingEntity overload, so each member in
            // Members.getMemberList gets an EntitySongPlayer bound to their own player, with only
            // themselves as listener.
            SongPlayer songPlayer = SoundHandler.getInstance().playSound(song, member.getPlayer(), new Player[]{member.getPlayer()});
            songPlayer.setTick((short) -3);
            // Each player is started on its own, since playSound leaves it stopped.
            songPlayer.setPlaying(true);
        }
    }
}
