/*
 * Sends each member the configured join messages after the member-complete event fires, scheduling
 * the send as a delayed sync task on the core scheduler.
 */
package net.syneren.common.modules.modules.motd;

import net.syneren.common.Core;
import net.syneren.common.member.events.MemberCompleteEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MotdListener implements Listener {

    private final MotdModule module;

    public MotdListener(MotdModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlayerJoin(MemberCompleteEvent<Member> e) {

        // No task is queued when the message list is empty, so joins cost nothing when the MOTD is
        // not configured.
        if (!module.getSettings().getMessages().isEmpty()) {
            // The lambda calls getSettings() when it runs, so it uses whatever the settings hold
            // at that moment, not at join time.
            Core.getScheduler().scheduleSyncDelayedTask(() -> module.getSettings().sendMotd(e.getMember()), module.getSettings().getDelay());
        }
    }
}
