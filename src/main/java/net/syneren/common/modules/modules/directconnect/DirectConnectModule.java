/*
 * Sets up /server interception. On enable it checks that the email and Discord modules are running
 * unless skip-verification is set. It then registers the listener and the admin command, and
 * builds the server list from config. The listener reads that list through getServers on every
 * command.
 */
package net.syneren.common.modules.modules.directconnect;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.discord.DiscordModule;
import net.syneren.common.modules.modules.email.EmailModule;

public class DirectConnectModule extends CommonModule {

    private List<DirectConnectServer> servers;

    @Override
    public ModuleConfig setupConfig() {
        return new DirectConnectModuleConfig(this);
    }

    @Override
    public DirectConnectStatistics registerStatistic() {
        return new DirectConnectStatistics();
    }

    @Override
    public void onEnable() {

        // When verification is required, a missing or disabled dependency stops enabling before
        // the listener is registered, so /server keeps its default behaviour.
        if(!getConfig().getBoolean("skip-verification", false)) {
            EmailModule emailModule = Core.getModuleManager().get(EmailModule.class);
            if(emailModule == null || !emailModule.isEnabled()) {
                error("We depend on EmailModule! Make sure that's enabled first!");
                return;
            }

            DiscordModule discordModule = Core.getModuleManager().get(DiscordModule.class);
            if(discordModule == null || !discordModule.isEnabled()) {
                error("We depend on DiscordModule! Make sure that's enabled first!");
                return;
            }
        }

        registerListener(new DirectConnectListener(this));
        registerCommand(new DirectConnectCommand(this));

        // The list is built after registration; the listener only reads it when a command fires.
        loadConfig();

        log("enabled");
    }

    @Override
    public void loadConfig() {

        // A fresh list replaces the old one, so a reload drops servers removed from config instead
        // of appending duplicates.
        servers = Lists.newArrayList();

        // This local list shadows the field, which is why this.servers is used below.
        List<String> servers = getConfig().getStringList("servers");
        for(String server : servers) {

            DirectConnectServer dcServer = new DirectConnectServer();
            dcServer.setServer(server);

            // Aliases are read from aliases.<server>. For servers=[prison] and aliases.prison=[p],
            // "/server p" matches prison. Servers without aliases keep a null alias list, which
            // match() handles.
            List<String> aliases = getConfig().getStringList("aliases." + server);
            if(aliases != null && !aliases.isEmpty())
                dcServer.setAliases(aliases);

            this.servers.add(dcServer);
        }
    }

    public List<DirectConnectServer> getServers() {
        return servers;
    }
}
