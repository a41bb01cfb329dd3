// Stand-in for the Minecraft 1.8.8 server's attribute value of an entity.
package net.minecraft.server.v1_8_R3;

public class AttributeInstance {
    private final IAttribute attribute;
    private double value;

    public AttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.value = attribute.b();
    }

    public IAttribute getAttribute() {
        return attribute;
    }

    /**
     * Returns the stored value as is, unlike the 1.8 server, which applies modifiers and clamps
     * the value to the attribute's range.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
