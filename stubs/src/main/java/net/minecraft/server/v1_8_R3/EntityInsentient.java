// Stand-in for the Minecraft 1.8.8 server's mob with AI.
package net.minecraft.server.v1_8_R3;

public abstract class EntityInsentient extends EntityLiving {
    private final NavigationAbstract navigation = new NavigationAbstract(this);
    private boolean noAI;

    public EntityInsentient(World world) {
        super(world);
    }

    public NavigationAbstract getNavigation() {
        return navigation;
    }

    public boolean ce() {
        return noAI;
    }

    /**
     * The item in the mob's hand.
     */
    public ItemStack bA() {
        // Returns a copy taken from the Bukkit entity, so changing it leaves the mob's hand as it
        // was, unlike the server's method.
        return bukkitEntity instanceof org.bukkit.entity.LivingEntity
                ? org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack.asNMSCopy(((org.bukkit.entity.LivingEntity) bukkitEntity).getEquipment().getItemInHand())
                : null;
    }

    protected String getLivingSound() {
        return z();
    }

    protected String z() {
        return null;
    }

    /**
     * AI update; the stand-in does not tick entities.
     */
    protected void E() {
    }

    @Override
    public void e(NBTTagCompound tag) {
        super.e(tag);
        tag.setInt("NoAI", noAI ? 1 : 0);
    }

    @Override
    public void f(NBTTagCompound tag) {
        super.f(tag);
        this.noAI = tag.getInt("NoAI") == 1;
        if (bukkitEntity instanceof org.bukkit.entity.LivingEntity) ((org.bukkit.entity.LivingEntity) bukkitEntity).setAI(!noAI);
    }
}
