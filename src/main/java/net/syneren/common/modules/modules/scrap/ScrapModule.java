/*
 * The scrap module supplies its config and member data type, reads the aliases and messages lists
 * from configuration, and registers the admin and player scrap commands when enabled.
 */
package net.syneren.common.modules.modules.scrap;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class ScrapModule extends CommonModule {

    /**
     * Both lists are empty until loadConfig runs; a key absent from the config leaves the earlier
     * list in place.
     */
    private List<String> scrapMessages = new ArrayList<>();
    private List<String> commandAliases = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
      return new ScrapModuleConfig(this);
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return ScrapMemberData.class;
    }

    @Override
    public void onEnable() {
        // Loaded first, so ScrapCommand reads the configured aliases.
        loadConfig();
        registerCommand(new ScrapAdminCommand(this));
        registerCommand(new ScrapCommand(this));
    }

    @Override
    public void loadConfig() {
      if(getConfig().contains("aliases")) {
        commandAliases = getConfig().getStringList("aliases");
      }

      if(getConfig().contains("messages")) {
        scrapMessages = getConfig().getStringList("messages");
      }
    }

    @Override
    public void onDisable() {
    }

  /**
   * Both getters hand out the field itself, so callers see whatever list loadConfig last assigned.
   */
  public List<String> getScrapMessages() {
    return scrapMessages;
  }

  public List<String> getCommandAliases() {
    return commandAliases;
  }
}
