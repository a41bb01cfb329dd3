// Stand-in for the permissions plug-in that the console's `lp` commands address: users' permission nodes and parent groups, and
// groups' nodes, kept in data.yml and set on the stand-in server's players (a user's own node wins over its groups').
package me.lucko.luckperms;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPerms extends JavaPlugin implements Listener {

    private final Map<String, PermissionAttachment> attachments = new HashMap<>();
    private File file;
    private YamlConfiguration data;

    /** data.yml: users.&lt;name&gt;.{parents: [group], permissions: [node=true|false]}, groups.&lt;name&gt;.permissions: [node=true|false] */
    @Override
    public void onEnable() {
        file = new File(getDataFolder(), "data.yml");
        data = YamlConfiguration.loadConfiguration(file);
        getServer().getPluginManager().registerEvents(this, this);
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("lp") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // The one node luckperms.admin gates every subcommand, while LuckPerms checks a
                // node for each one, such as luckperms.user.permission.set.
                if (sender.hasPermission("luckperms.admin")) {
                    command(sender, args);
                }
                return true;
            }
        });
    }

    /** lp user &lt;name&gt; permission set|unset|check &lt;node&gt; [true|false] [context...] | parent add|remove &lt;group&gt;; lp group &lt;name&gt; permission set|unset &lt;node&gt; [true|false] */
    private void command(CommandSender sender, String[] args) {
        boolean user = args.length >= 5 && args[0].equalsIgnoreCase("user");
        boolean group = args.length >= 5 && args[0].equalsIgnoreCase("group");
        String what = args.length >= 5 ? args[2].toLowerCase(Locale.ROOT) : "";
        String action = args.length >= 5 ? args[3].toLowerCase(Locale.ROOT) : "";
        String path = (user ? "users." : "groups.") + (args.length >= 5 ? args[1].toLowerCase(Locale.ROOT) : "");
        if (!user && !group) {
            sender.sendMessage("Usage: /lp user <name> permission set|unset|check <node> [true|false] | parent add|remove <group>; /lp group <name> permission set|unset <node> [true|false]");
        } else if (what.matches("perm|permission") && action.equals("check") && user) {
            // check asks only an online player's Bukkit permissions and otherwise answers "not
            // online", while LuckPerms also looks up offline users in its own data.
            Player player = Bukkit.getPlayerExact(args[1]);
            sender.sendMessage("[LP] " + args[1] + (player == null ? " is not online." : " has " + args[4] + " set to " + player.hasPermission(args[4]) + "."));
            return;
        } else if (what.matches("perm|permission") && action.matches("set|unset")) {
            // Arguments after the value, the contexts, are ignored, so a node set for one world
            // holds everywhere, while LuckPerms limits it to that context.
            boolean value = args.length < 6 || !args[5].equalsIgnoreCase("false");
            List<String> nodes = data.getStringList(path + ".permissions");
            nodes.removeIf(node -> node.startsWith(args[4].toLowerCase(Locale.ROOT) + "="));
            if (action.equals("set")) {
                nodes.add(args[4].toLowerCase(Locale.ROOT) + "=" + value);
            }
            data.set(path + ".permissions", nodes);
            sender.sendMessage("[LP] " + (action.equals("set") ? "Set " + args[4] + " to " + value : "Unset " + args[4]) + " for " + args[1] + ".");
        } else if (user && what.equals("parent") && action.matches("add|remove")) {
            List<String> parents = data.getStringList(path + ".parents");
            parents.remove(args[4].toLowerCase(Locale.ROOT));
            if (action.equals("add")) {
                parents.add(args[4].toLowerCase(Locale.ROOT));
            }
            data.set(path + ".parents", parents);
            sender.sendMessage("[LP] " + args[1] + (action.equals("add") ? " now inherits " : " no longer inherits ") + args[4] + ".");
        } else {
            sender.sendMessage("[LP] Unknown: lp " + String.join(" ", args));
            return;
        }
        try {
            data.save(file);
        } catch (IOException e) {
            getLogger().warning("Could not save " + file + ": " + e.getMessage());
        }
        Bukkit.getOnlinePlayers().forEach(this::apply);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        apply(event.getPlayer());
    }

    /** Sets the player's nodes: those of each parent group, then the user's own. */
    private void apply(Player player) {
        PermissionAttachment old = attachments.remove(player.getName().toLowerCase(Locale.ROOT));
        if (old != null) {
            old.remove();
        }
        PermissionAttachment attachment = player.addAttachment(this);
        String user = "users." + player.getName().toLowerCase(Locale.ROOT);
        // Only the listed parents count, with no implicit default group as in LuckPerms.
        for (String parent : data.getStringList(user + ".parents")) {
            set(attachment, data.getStringList("groups." + parent + ".permissions"));
        }
        set(attachment, data.getStringList(user + ".permissions"));
        attachments.put(player.getName().toLowerCase(Locale.ROOT), attachment);
    }

    private static void set(PermissionAttachment attachment, List<String> nodes) {
        for (String node : nodes) {
            int eq = node.lastIndexOf('=');
            attachment.setPermission(node.substring(0, eq), Boolean.parseBoolean(node.substring(eq + 1)));
        }
    }
}
