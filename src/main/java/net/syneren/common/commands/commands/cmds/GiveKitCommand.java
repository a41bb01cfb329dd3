/*
 * Registers the givekit command under a permission and runs the same checks for players and
 * console. Too few arguments print the usage, and no target found prints the not-online message.
 * Otherwise the kit is given through EssAPI and confirmed.
 */
package net.syneren.common.commands.commands.cmds;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.plugin.EssAPI;

/**
 * /givekit &lt;player&gt; &lt;kit&gt;: gives an Essentials kit to a player.
 */
public class GiveKitCommand extends Command<Member> {

    public GiveKitCommand() {
        super("givekit");
        setPermission("grizzly.admin");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The Member is passed as the Sender, so players get the same replies as console.
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (args.length < 2) {
            s.msg("/" + label + " <player> <kit>");
            return true;
        }
        Member target = getTarget(args[0]);
        if (target == null) {
            s.msg(Lang.TARGET_NOT_ONLINE);
            return true;
        }
        EssAPI.giveKit(target, args[1]);
        s.msg("Gave " + target.getName() + " kit " + args[1]);
        return true;
    }
}
