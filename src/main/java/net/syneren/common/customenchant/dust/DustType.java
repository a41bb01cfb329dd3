package net.syneren.common.customenchant.dust;

import com.cryptomorin.xseries.XMaterial;

/**
 * The kinds of dust; every registered tier has one dust of each kind.
 */
public enum DustType {
    MYSTERY("Mystery", XMaterial.SUGAR);

    /**
     * Shared array: writing into it changes what get finds.
     */
    public static final DustType[] CACHE = values();

    private final String name;
    private final XMaterial material;

    DustType(String name, XMaterial material) {
        this.name = name;
        this.material = material;
    }

    /**
     * Matches the constant or the display name, ignoring case; null when nothing matches.
     */
    public static DustType get(String name) {
        for (DustType type : CACHE) {
            // "mystery" and "MYSTERY" both match; a null name matches nothing.
            if (type.name().equalsIgnoreCase(name) || type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public XMaterial getMaterial() {
        return material;
    }
}
