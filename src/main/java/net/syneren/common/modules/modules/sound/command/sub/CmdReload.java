/*
 * Reloads songs from disk through the shared handler and tells the sender whether it worked.
 */
package net.syneren.common.modules.modules.sound.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.utils.Util;

public class CmdReload extends SubCommand<Member> {

    public CmdReload(PermissionBase base) {
        super("reload", base);

        setPermission("reload");
        setUsage("/adminsound reload");
        setDescription("Reload the sound module");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        try {
            // loadSounds clears and rebuilds the song list. SoundStorage catches and prints its
            // own errors, so the failure message shows only for exceptions that escape it, such as
            // a NullPointerException when no handler instance is set.
            SoundHandler.getInstance().loadSounds();
            commandSender.sendMessage(Util.color("&a➟ Sounds reloaded"));
        } catch(Exception e) {
            e.printStackTrace();
            commandSender.sendMessage(Util.color("&c➟ Something went wrong while reloading the sound module: &7" + e.getMessage()));
        }
    }
}
