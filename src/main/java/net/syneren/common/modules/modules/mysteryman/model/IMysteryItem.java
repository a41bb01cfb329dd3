/*
 * Marker type for mystery-man items. It declares no methods, so code holding one sees only the
 * type.
 */
package net.syneren.common.modules.modules.mysteryman.model;

public interface IMysteryItem {
}
