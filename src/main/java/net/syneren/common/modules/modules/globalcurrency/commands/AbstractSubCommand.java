/*
 * Shared flow for the admin give, take and set subcommands. onCommand parses the amount and
 * resolves the target player asynchronously. It then picks and checks the currency type, builds a
 * queue result via GlobalCurrencyType.build and passes everything to the subclass's handle. Helper
 * methods supply the lookup future, an audit string naming who issued the command, and a log
 * method that messages the sender and records player actions in the module log.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import java.util.concurrent.CompletableFuture;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyType;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;
import net.syneren.common.utils.Lang;

import org.bukkit.Bukkit;

public abstract class AbstractSubCommand extends SubCommand<Member> {
    private final GlobalCurrencyModule module;

    public AbstractSubCommand(String name, PermissionBase base, GlobalCurrencyModule module) {
        super(name, base);
        this.module = module;
    }

    /**
     * Called when the command is executed.
     *
     * @param sender Command sender
     * @param label  Command alias
     * @param args   Command arguments
     */
    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Negative amounts are made positive, so "-5" acts as 5; the subcommand, not the sign,
        // decides direction. The try covers only this synchronous parse, because the callback runs
        // later and handles its own failures.
        try {
            // >take|give|set amount
            long amount = Math.abs(Long.parseLong(args[1]));
            get(args[0])
                    .whenComplete((target, throwable) -> {
                        if (throwable != null) {
                            sender.msg(Lang.TARGET_NOT_FOUND);
                            throwable.printStackTrace();
                            return;
                        }
                        if (target == null) {
                            sender.msg(Lang.TARGET_NOT_FOUND);
                            return;
                        }
                        // Without a third argument the type defaults to GLOBAL.
                        GlobalCurrencyType type = GlobalCurrencyType.GLOBAL;
                        if (args.length > 2) {
                            String name = args[2];
                            GlobalCurrencyType currencyType = GlobalCurrencyType.getType(name);
                            if (currencyType == null) {
                                sender.msg("&c&l(!)&c Type " + name + " not found.");
                                return;
                            }
                            type = currencyType;
                        }
                        // GlobalCurrencyType.setValue has no IRON path, so setting iron is refused
                        // here before anything is logged or built.
                        if (type == GlobalCurrencyType.IRON && getName().equals("set")) {
                            sender.msg("&c&l(!)&c You can only give and take iron. You're unable to set iron.");
                            return;
                        }
                        module.log(giveOrTake() + " " + args[0] + " " + amount + " " + type.getName() + ".");
                        GlobalCurrencyQueueResult record;
                        try {
                            // The callback stamps the subcommand name onto the record before build
                            // returns it.
                            record = type.build(amount, args, (value) -> {
                                value.setCommand(getName());
                            });
                        } catch (IllegalStateException | IllegalArgumentException ex) {
                            // Any build error ends the command here, and its exception message is
                            // shown to the sender.
                            sender.msg("&c&&l(!)&c Error: " + ex.getMessage());
                            return;
                        }
                        handle(sender, amount, target, record, getCreatedBy(sender), args);
                    });
        } catch (NumberFormatException ex) {
            sender.msg(Lang.INVALID_NUMBER);
        }
    }

    public abstract void handle(Sender sender, long amount, GlobalMember target, GlobalCurrencyQueueResult record, String createdBy, String[] args);

    /**
     * Returns "Give" only for a subcommand named give, in any case; every other name, including
     * set, yields "Take".
     */
    public String giveOrTake() {
        return getName().equalsIgnoreCase("give") ? "Give" : "Take";
    }

    /**
     * Adapts the callback-style lookup into a future. Whatever the callback passes, null included,
     * completes the future unchanged, and onCommand reports null as target not found.
     */
    public CompletableFuture<GlobalMember> get(String search) {
        CompletableFuture<GlobalMember> future = new CompletableFuture<>();
        Members.getOfflinePlayer(search, future::complete);
        return future;
    }

    /**
     * Builds an audit tag of the form who@where@type_server. Players yield
     * name@hostAddress@type_server. Console uses the server identifier's id when one exists,
     * otherwise "ip_" plus the Bukkit address and port, for example
     * Console@ip_<ip>:<port>@<type>_<server>.
     */
    public String getCreatedBy(Sender sender) {
        String pluginType = Core.getType().getName() + '_' + Core.getInstance().getServerName();
        if (sender instanceof Member) {
            Member member = (Member) sender;
            String name = member.getName();
            return name + '@' + member.getAddress().getAddress().getHostAddress() + '@' + pluginType;
        }
        String identifier = null;
        ServerIdentifier si = Core.getServerIdentifier();
        if (si != null) {
            identifier = "multicraft_" + si.getMulticraftId();
        }
        if (identifier == null) {
            identifier = "ip_" + Bukkit.getIp() + ":" + Bukkit.getPort();
        }
        return "Console" + '@' + identifier + '@' + pluginType;
    }

    /**
     * Always messages the sender, but writes to the module log only when the sender is a player;
     * console output is shown and not logged here.
     */
    public void log(Sender sender, String s) {
        sender.msg(s);
        if (sender instanceof Member) {
            String log = sender.getName() + " -> " + s;
            module.log(log);
        }
    }
}
