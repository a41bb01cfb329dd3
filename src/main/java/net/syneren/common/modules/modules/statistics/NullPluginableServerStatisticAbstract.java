/*
 * Declares that no plugin is required, so the module's plugin check always passes for these
 * statistics.
 */
package net.syneren.common.modules.modules.statistics;

public abstract class NullPluginableServerStatisticAbstract extends PluginableServerStatisticAbstract {
    @Override
    public String getRequiredPlugin() {
        return null;
    }
}
