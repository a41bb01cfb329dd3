/*
 * Handles /welcome: a player off cooldown, with a recent new joiner who isn't themselves, has the
 * module post a greeting and start their cooldown.
 */
package net.syneren.common.modules.modules.welcome.command;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.welcome.WelcomeModule;
import net.syneren.common.utils.time.DurationFormatter;

public class WelcomeCommand extends Command<Member> {

    private final WelcomeModule module;

    public WelcomeCommand(WelcomeModule module) {
        super("welcome");
        setPermission(null);
        this.module = module;
    }

    @Override
    public void onPlayerCommand(final Member member, final String label, final String[] args) {
        // ticked is the remaining cooldown in milliseconds; a positive value blocks the command
        // and fills {time}.
        final long ticked = module.getWelcomeTicked(member.getUniqueId());
        if(ticked > 0){
            member.msg(module.getCooldownMessage().replace("{time}", DurationFormatter.LONG.formatMillis(ticked)));
            return;
        }
        if(module.getLatestLogin() == null){
            member.msg(module.getNoMemberMessage());
            return;
        }
        // A new joiner using /welcome on themselves is ignored with no message.
        if(module.getLatestLogin().getName().equals(member.getName())) return;
        module.handleWelcome(member);
    }
}
