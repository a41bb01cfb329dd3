/*
 * Selects whether a class has one content set or per-level contents.
 */
package net.syneren.common.modules.modules.classes.entity;

public enum ClassType {
    SINGLE,
    LEVELED
}
