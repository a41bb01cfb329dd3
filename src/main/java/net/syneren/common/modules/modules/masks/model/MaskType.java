package net.syneren.common.modules.modules.masks.model;

import lombok.Data;

/**
 * A group of masks ("mask-types.<key>"); a helmet holds at most maxPerHelmet masks of one type.
 */
@Data
public class MaskType {
    private final String key;
    private final String name;
    private final int maxPerHelmet;
}
