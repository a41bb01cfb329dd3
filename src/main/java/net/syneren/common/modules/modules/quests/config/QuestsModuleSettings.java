/*
 * Holds the quest module's config settings, and load reads nothing, so no settings are loaded
 * here.
 */
package net.syneren.common.modules.modules.quests.config;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.quests.QuestsModule;

public class QuestsModuleSettings extends ModuleConfigSettings<QuestsModule> {

    public QuestsModuleSettings(QuestsModule module) {
        super(module);
    }

    @Override
    public void load() {

    }

}
