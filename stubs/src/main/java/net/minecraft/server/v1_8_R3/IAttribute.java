// Stand-in for the Minecraft 1.8.8 server's attribute type.
package net.minecraft.server.v1_8_R3;

public interface IAttribute {
    String getName();

    double b();
}
