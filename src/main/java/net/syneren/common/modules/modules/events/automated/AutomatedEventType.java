/*
 * Names two automated event kinds: first to reach and most to reach.
 */
package net.syneren.common.modules.modules.events.automated;

public enum AutomatedEventType {
	FIRST_TO_REACH,
	MOST_TO_REACH
}
