package net.syneren.common.modules.modules.boosters.group;

/**
 * Base of the booster groups that wrap one grouping plugin's team.
 */
public abstract class AbstractBoosterGroup implements BoosterGroup {
}
