/*
 * Reports the identity of the running server to a sender, or re-runs the server identifier lookup
 * against the database when the first argument is "reload". The reload and the options listing run
 * on the asynchronous scheduler, so their messages arrive after onCommand returns; the fixed
 * identifier fields are sent first, on the calling thread. When no identifier is loaded, the
 * MulticraftServerId system property is used to explain why.
 */
package net.syneren.common.commands.grizzly.subcommands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.core.information.options.IdentifierOption;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.file.FileUtil;

public class Server extends SubCommand<Member>
{
    public Server(PermissionBase base) {
        super("server", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (args.length > 0 && args[0].equals("reload")) {
            // The lookup goes through the database handler, so it runs off the calling thread and
            // the confirmation is sent only after it finishes.
            Core.getScheduler().runTaskAsynchronously(() -> {
                Core.getInstance().checkMulticraftId(Core.getDatabaseHandler());
                sender.msg("&c&l(!)&c Reloaded server identifier.");
            });
            return;
        }
        ServerIdentifier serverIdentifier = Core.getServerIdentifier();

        if (serverIdentifier == null) {
            // If the property is set but the identifier is null, the id was given at startup and
            // not found in the database; if the property is absent, it was never passed.
            String multicraftServerId = System.getProperty("MulticraftServerId", null);
            if (multicraftServerId != null) {
                sender.msg("&c&l(!)&c Multicraft server, "+multicraftServerId+", not present in the database.");
            } else {
                sender.msg("&c&l(!)&c Could not find MulticraftServerId in startup script.");
            }
            return;
        }
        sender.msg("&eID: "+serverIdentifier.getId());
        sender.msg("&eMulticraft ID: "+serverIdentifier.getMulticraftId());
        sender.msg("&eName: "+serverIdentifier.getName());
        sender.msg("&eServer Type: "+serverIdentifier.getServerType());
        sender.msg("&eServer ID: "+serverIdentifier.getServerId());

        Core.getScheduler().runTaskAsynchronously(() -> {
            // options
            sender.msg("&6Options:");
            // Scans every class in the options package and prints the result of each method
            // annotated with IdentifierOption.
            List<Class<?>> classes = FileUtil.getClasses("net.syneren.common.core.information.options");
            for (Class<?> clazz : classes) {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(IdentifierOption.class)) {
                        try {
                            // Invoked with no arguments, so annotated methods must take none; the
                            // Class object passed as receiver is ignored when the method is
                            // static.
                            Object object = method.invoke(clazz);
                            sender.msg("&e"+method.getName()+": "+object);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
    }
}
