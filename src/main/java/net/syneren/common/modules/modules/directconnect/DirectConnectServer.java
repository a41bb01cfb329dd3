/*
 * Holds one target server name with its optional aliases and decides whether a typed argument
 * refers to it.
 */
package net.syneren.common.modules.modules.directconnect;

import java.util.List;

public class DirectConnectServer {

    private String server;
    private List<String> aliases;

    /**
     * Compares case-insensitively with the server name first, then with each alias. For example,
     * "PRISON" matches server prison. With a null alias list only the name can match.
     */
    public boolean match(String input) {

        if(input.equalsIgnoreCase(server))
            return true;

        if(aliases != null) {
            for(String alias : aliases) {
                if(alias.equalsIgnoreCase(input))
                    return true;
            }
        }

        return false;
    }

    public String getServer() {
        return server;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }
}
