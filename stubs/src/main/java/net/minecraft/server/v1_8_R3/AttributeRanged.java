// Stand-in for the Minecraft 1.8.8 server's ranged attribute.
package net.minecraft.server.v1_8_R3;

/**
 * Keeps no minimum or maximum, unlike the server's ranged attribute, so no value is ever clamped.
 */
public class AttributeRanged implements IAttribute {
    private final String name;
    private final double defaultValue;

    public AttributeRanged(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double b() {
        return defaultValue;
    }
}
