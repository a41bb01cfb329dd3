package net.raldenix.compatibility.api.util;

/**
 * Immutable pair of a "textures" property value and its signature.
 */
public class PlayerSkin {
    private final String value;
    private final String signature;

    /**
     * Neither part is checked; either may be null.
     */
    public PlayerSkin(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
