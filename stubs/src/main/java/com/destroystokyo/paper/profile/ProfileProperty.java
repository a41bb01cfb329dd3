// Stands in for the Minecraft server's API (Paper): one property of a player profile (e.g. the skin textures).
package com.destroystokyo.paper.profile;

import java.util.Objects;

public final class ProfileProperty {
    private final String name;
    private final String value;
    private final String signature;

    public ProfileProperty(String name, String value) {
        this(name, value, null);
    }

    public ProfileProperty(String name, String value, String signature) {
        this.name = Objects.requireNonNull(name, "ProfileProperty name can not be null");
        this.value = Objects.requireNonNull(value, "ProfileProperty value can not be null");
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isSigned() {
        return signature != null && !signature.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProfileProperty)) {
            return false;
        }
        ProfileProperty that = (ProfileProperty) o;
        return name.equals(that.name) && value.equals(that.value) && Objects.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
