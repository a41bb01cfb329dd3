// Stand-in for the Minecraft 1.8.8 server's block face direction.
package net.minecraft.server.v1_8_R3;

public enum EnumDirection {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    /**
     * By the protocol's face number (0 down ... 5 east); other numbers wrap around.
     */
    public static EnumDirection fromType1(int type) {
        return values()[Math.abs(type % values().length)];
    }
}
