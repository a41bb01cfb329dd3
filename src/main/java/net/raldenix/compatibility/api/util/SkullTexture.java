/*
 * Immutable pair of a profile UUID and a texture value, set once in the constructor and read
 * through two getters.
 */
package net.raldenix.compatibility.api.util;

import java.util.UUID;

public class SkullTexture {
    private final UUID uuid;
    private final String texture;

    public SkullTexture(UUID uuid, String texture) {
        this.uuid = uuid;
        this.texture = texture;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getTexture() {
        return texture;
    }
}
