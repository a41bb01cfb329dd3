/*
 * Registers the /adminevents admin command and its subcommands, all of which act on the module's
 * EventsModuleHandler. info and request list the registered events with their next start time;
 * start force-starts an event for a given number of minutes; stop force-ends an active event.
 * Event names are matched ignoring case through getByName, and every time is printed with the
 * shared sdf pattern.
 */
package net.syneren.common.modules.modules.events;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.events.objects.EventTime;
import net.syneren.common.modules.modules.events.objects.GameEvent;
import net.syneren.common.utils.Lang;

public class EventsModuleCommand extends ModuleCommand {

    /**
     * Every subcommand uses this to print next start times, which are epoch milliseconds, in the
     * JVM's default time zone.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy HH:mm");

    public EventsModuleCommand(EventsModule module) {
        super("adminevents", module);
        this.addAliases("adminevent");
        this.addAliases("eventsadmin");
        this.addAliases("adminevents");
        this.registerReloadCommand();

        // Only reads each event's stored next start. Unlike request below, it does not recompute
        // it.
        this.registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // List all registered events

                sender.sendMessage("&e&lRegistered events:");
                for(GameEvent event : module.getEventsModuleHandler().getRegisteredEvents().values()) {
                    sender.sendMessage(" &f - " + event.getName() + " (Next: " + sdf.format(event.getNextEvent().getNextEventTime()) + ")");
                    // An event with no allowed times prints only its name line.
                    if(!event.getAllowedTimes().isEmpty()) {
                        sender.msg("  &7Time Information:");
                        for(EventTime time : event.getAllowedTimes()) {
                            sender.sendMessage("  &7\u00bb " + time.toString());
                        }
                    }
                }
            }
        });

        this.registerCommand(new SubCommand("request", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Recalculate and list the next time of every registered event
                sender.sendMessage("&e&lScheduled events:");
                for(GameEvent event : module.getEventsModuleHandler().getRegisteredEvents().values()) {
                    // Overwrites the stored next start with a fresh getNextTime result, so this
                    // also changes what the handler's timer will start next.
                    event.setNextEvent(module.getEventsModuleHandler().getNextTime(event));
                    sender.sendMessage(" &f - " + event.getName() + " (Next: " + sdf.format(event.getNextEvent().getNextEventTime()) + ")");
                }
            }
        });
        
        this.registerCommand(new SubCommand("start", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Both the event name in args[0] and the length in minutes in args[1] are
                // required.
                if(args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminevents start <event> <length in minutes>");
                    return;
                }

                GameEvent event = module.getEventsModuleHandler().getByName(args[0]);
                if(event == null) {
                    sender.msg(String.format("&c&l(!)&c The event %s does not exist.", args[0]));
                    return;
                }

                try {
                    // A length that is not an integer goes to the catch below, which sends
                    // Lang.NOT_A_NUMBER, and nothing is started.
                    int lengthInMinutes = Integer.parseInt(args[1]);

                    // The end time is now plus the length; for example, 15 minutes gives now +
                    // 900000 ms. The handler's timer stops the event once its ActiveEvent reports
                    // inactive.
                    module.getEventsModuleHandler().startEvent(event, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(lengthInMinutes));
                    sender.msg(String.format("&a&l(!)&a Force starting event %s for %s minutes.", event.getName(), lengthInMinutes));
                }catch (NumberFormatException e) {
                    sender.msg(Lang.NOT_A_NUMBER);
                }
            }
        });
        this.registerCommand(new SubCommand("stop", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if(args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /adminevents stop <event>");
                    return;
                }

                GameEvent event = module.getEventsModuleHandler().getByName(args[0]);
                if(event == null) {
                    sender.msg(String.format("&c&l(!)&c The event %s does not exist.", args[0]));
                    return;
                }

                // stopEvent needs an ActiveEvent, so an event without one is rejected here.
                if(!module.getEventsModuleHandler().isEventActive(event)) {
                    sender.msg(String.format("&c&l(!)&c The event %s is not active.", event.getName()));
                    return;
                }

                // force is true, so stopEvent removes the entry from the active list at once and
                // also reschedules the event's next start.
                module.getEventsModuleHandler().stopEvent(module.getEventsModuleHandler().getActiveEvent(event), true);
                sender.msg(String.format("&a&l(!)&a Force stopping event %s.", event.getName()));
            }
        });
    }
}
