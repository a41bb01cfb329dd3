/*
 * Marker annotation with no members and default class-file retention.
 */
package net.syneren.common.modules.core.auto;

public @interface Module {

}
