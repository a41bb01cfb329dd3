/*
 * Categories a module can be tagged with; the shown base classes set COMMON, SERVER or EXTERNAL.
 */
package net.syneren.common.modules.core.types;

public enum ModuleType {

    DEFAULT,
    COMMON,
    SERVER,
    EXTERNAL

}
