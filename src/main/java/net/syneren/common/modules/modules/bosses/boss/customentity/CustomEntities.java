/*
 * Empty class with no fields or methods.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity;

public class CustomEntities {
}
