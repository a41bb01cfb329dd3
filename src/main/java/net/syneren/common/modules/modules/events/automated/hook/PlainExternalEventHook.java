/*
 * Concrete hook with no overrides, so every default of ExternalEventHook applies.
 */
package net.syneren.common.modules.modules.events.automated.hook;

public class PlainExternalEventHook implements ExternalEventHook {
}
