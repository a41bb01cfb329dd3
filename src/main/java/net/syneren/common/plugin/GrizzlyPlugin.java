package net.syneren.common.plugin;

import net.syneren.common.database.DatabaseRegister;
import net.syneren.common.database.SynerenDatabase;
import net.syneren.common.database.standalone.StandaloneDatabase;

/**
 * The plug-in's start: the class that plugin.yml names.
 */
public class GrizzlyPlugin extends AbstractJavaPlugin implements DatabaseRegister {

    @Override
    public String getServerName() {
        return "grizzly";
    }

    @Override
    public ServerType getServerType() {
        return ServerType.JARTEX;
    }

    @Override
    public SynerenDatabase registerDatabase() {
        return new StandaloneDatabase();
    }

    @Override
    public void onServerEnable() {
    }
}
