package net.syneren.common.modules.modules.nicklog;

import lombok.RequiredArgsConstructor;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.ess3.api.events.NickChangeEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class NickLogListener implements Listener {

    private final NickLogModule module;

    @EventHandler
    public void onNickNameChange(NickChangeEvent e) {
        // Changes whose affected player has no GlobalMember are not logged.
        GlobalMember member = Members.getMember(e.getAffected().getName(), GlobalMember.class);
        if (member == null)
            return;

        String name = e.getAffected().getBase().getDisplayName();
        // When the display name has a space, only the second word is kept, for example "[Rank]
        // Steve" becomes "Steve". A "~" is then removed.
        if(name.contains(" ")) {
            name = name.split(" ")[1];
        }
        name = name.replace("~", "");
        // The controller's name is passed as the actor, and the new nickname as toName.
        module.logNickNameChange(member, name, e.getValue(), e.getController().getName());
    }
}
