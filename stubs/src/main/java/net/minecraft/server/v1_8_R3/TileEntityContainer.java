// Stand-in for the Minecraft 1.8.8 server's named container block entity.
package net.minecraft.server.v1_8_R3;

public abstract class TileEntityContainer extends TileEntity {
    private String customName;

    public void a(String name) {
        this.customName = name;
    }
}
