/*
 * Adds nothing to ServerStatisticAbstract; subclasses get its registry and defaults unchanged.
 */
package net.syneren.common.modules.modules.statistics;

import net.syneren.common.modules.modules.statistics.data.ServerStatisticAbstract;

public abstract class ModuleServerStatisticAbstract extends ServerStatisticAbstract {
}
