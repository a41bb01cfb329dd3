/*
 * Provides the admin command, reachable under two aliases, for inspecting and controlling the
 * automated event system through the module's AutomatedEventManager. The entity subcommand reports
 * on the caller's event entity, the external hook class, group membership seen two ways and the
 * caller's active level entity classes. The info subcommand reports the running event's timing,
 * and the end subcommand stops it. Each subcommand reads the manager's state at the moment it runs
 * and keeps no state of its own.
 */
package net.syneren.common.modules.modules.events.automated;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.hook.ExternalEventHook;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.utils.time.DurationFormatter;

public class AdminAutomatedEventCommand extends ModuleCommand {

    public AdminAutomatedEventCommand(EventsModule module) {
        super("adminautomatedevents", module);

        addAliases("adminautoevent");
        addAliases("adminautoevents");

        registerCommand(new SubCommand("entity", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Only members can run this diagnostic because it reads per-player data; any other
                // sender gets no reply at all.
                if (!(sender instanceof Member)) {
                    return;
                }
                // The member is looked up by the sender's name; without an AutomatedEventMember
                // wrapper there is nothing to report.
                AutomatedEventMember member = Members.getMember(sender.getName(), AutomatedEventMember.class);
                if (member == null) {
                    return;
                }
                member.msgPrefix("&a", "Level entity: " + (member.getAutomatedEventMemberData().getEntity() == null ? "&cNull" : "&2Not null"));
                // When no entity is set, the manager creates or fetches one for this member; the
                // status line above still shows the state from before this call.
                if (member.getAutomatedEventMemberData().getEntity() == null) {
                    member.msg("&7...setting an entity.");
                    module.getAutomatedEventManager().getOrCreateEventEntity(member);
                }
                ExternalEventHook externalEventHook = module.getAutomatedEventManager().getExternalEventHook();
                member.msgPrefix("&a", "External hook class: " + externalEventHook.getClass().getName());

                // Group listings appear only when the hook reports that groups are in use.
                if (externalEventHook.useGroup()) {
                    member.msgPrefix("&a", "Using groups, your group: " +
                            (externalEventHook.getGroupId(member) == null ? "&cNo Group" : "&2" + externalEventHook.getGroupId(member))
                    );
                    member.msgPrefix("&a", "Your group members:");
                    // This first listing covers every other online AutomatedEventMember whose hook
                    // group id is non-null and equals the caller's id; the caller is skipped, and
                    // members without a group never match.
                    for (AutomatedEventMember automatedEventMember : Members.getMemberList(AutomatedEventMember.class)) {
                        if (automatedEventMember.equals(member)) {
                            continue;
                        }
                        String groupId = module.getAutomatedEventManager().getExternalEventHook().getGroupId(automatedEventMember);
                        if (groupId == null || !groupId.equals(module.getAutomatedEventManager().getExternalEventHook().getGroupId(member))) {
                            continue;
                        }
                        member.msg(" &8- &f" + automatedEventMember.getName());
                    }

                    // This second listing reads the group stored on the caller's entity rather
                    // than asking the hook, so comparing the two lists shows whether they agree.
                    member.msgPrefix("&a", "Your group members (as defined in your entity):");
                    for (AutomatedEventMember automatedEventMember : member.getAutomatedEventMemberData().getEntity().getGroup()) {
                        member.msg(" &8- &f" + automatedEventMember.getName());
                    }
                }

                member.msgPrefix("&a", "Your level entities:");
                // Without a PlayerLevelMember wrapper there are no level entities to list, so the
                // command stops after a red notice.
                PlayerLevelMember playerLevelMember = Members.getMember(member, PlayerLevelMember.class);
                if (playerLevelMember == null) {
                    member.msgPrefix("&4", "NO ENTITIES!");
                    return;
                }
                for (LevelEntity activeLevelEntity : playerLevelMember.getActiveLevelEntities()) {
                    member.msg(" &7- &f" + activeLevelEntity.getClass().getName());
                }
            }
        });

        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Both timing lines below pass the active event's timestamps to
                // DurationFormatter.LONG as differences from now.
                ActiveAutomatedEvent activeEvent = module.getAutomatedEventManager().getActiveEvent();
                if (activeEvent == null) {
                    sender.msgPrefix("&c", "No active event running.");
                    return;
                }

                sender.msgPrefix("&a", "Event " + activeEvent.getEvent().getName() + " is running.");
                sender.msg(" &7- &fSince: " + DurationFormatter.LONG.formatDateDiffMillis(activeEvent.getSince()));
                sender.msg(" &7- &fActive for: " + DurationFormatter.LONG.formatDateDiffMillis(activeEvent.getActiveUntil()));
            }
        });

        registerCommand(new SubCommand("end", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // This guard means stopEvent is only called while an event is active; otherwise
                // the sender just gets an error line.
                ActiveAutomatedEvent activeEvent = module.getAutomatedEventManager().getActiveEvent();
                if (activeEvent == null) {
                    sender.msgPrefix("&c", "No active event running.");
                    return;
                }

                module.getAutomatedEventManager().stopEvent();
                sender.msgPrefix("&a", "Forcefully ended the event, a new one will start in a minute.");
            }
        });
    }

}
