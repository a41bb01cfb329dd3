/*
 * Adapts a Bukkit player to this plugin's member messaging while still passing as a Player. The
 * only state is the player and name fields. getName falls back to name while player is null, and
 * the other methods use player. Every msg overload ends either in Util.msg with the wrapped player
 * or in Lang.send. sendMessage(String) also routes into msg, so plain Bukkit callers take the same
 * path. The identifier-and-cooldown overloads accept those values but pass only the messages on.
 */
package net.syneren.common.member.core.bukkit;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;
import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.chat.BaseComponent;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * A Player that hands every call on to the Bukkit player it wraps. Built from a name alone it has
 * no player until completeSetup runs, and only the name works until then.
 */
public class BukkitPlayer implements Player {

    /**
     * Null after the name-only constructor until completeSetup runs. The delegates read it without
     * a check, so it must be set before anything other than getName or setName is called.
     */
    private Player player;
    /**
     * Read only by getName, and only while player is null. Once a player is set, getName asks the
     * player instead.
     */
    private String name;

    /**
     * Takes the name from the player right away. The player must not be null, since getName is
     * called on it.
     */
    public BukkitPlayer(Player player) {
        this.player = player;
        this.name = player.getName();
    }

    public BukkitPlayer(String name) {
        this.name = name;
    }

    /**
     * Overwrites any name given earlier, by the constructor or by setName, with the player's own
     * name.
     */
    public void completeSetup(Player player) {
        this.player = player;
        this.name = player.getName();
    }

    @Override
    public String getName() {
        // Example: new BukkitPlayer("name1") answers "name1". After completeSetup(p) it answers
        // p.getName() on each call, so it follows that player's current name.
        return player != null ? player.getName() : name;
    }

    /**
     * Shows in getName only while no player is set. completeSetup replaces it.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Hands the wrapped player, not this wrapper, to Util.msg. Every String overload comes back
     * here one message at a time.
     */
    public void msg(String message) {
        Util.msg(player, message);
    }

    /**
     * The color goes straight through to Util.msgPrefix along with the message. Nothing here
     * checks or changes it.
     */
    public void msgPrefix(String color, String message) {
        Util.msgPrefix(player, color, message);
    }

    public void msg(String... messages) {
        for (String message : messages) {
            // Sends in array order with one Util.msg call per message. An empty array sends
            // nothing.
            msg(message);
        }
    }

    public void msg(List<String> messages) {
        for (String message : messages) {
            // Same as the array form, in list order.
            msg(message);
        }
    }

    /**
     * Not an override of a Bukkit method; it is a second name for msg(List).
     */
    public void sendMessage(List<String> messages) {
        msg(messages);
    }

    public void msg(Lang lang) {
        // The Lang sends itself to the wrapped player, so this path skips Util.msg.
        lang.send(player);
    }

    public void msg(Lang... langs) {
        for (Lang lang : langs) {
            msg(lang);
        }
    }

    public void msg(Lang.LangBuilder builder) {
        // The builder's messages take the list path, so they go through Util.msg like plain
        // strings, unlike a single Lang.
        msg(builder.getMessages());
    }

    public void msg(Lang.LangBuilder... builders) {
        for (Lang.LangBuilder builder : builders) {
            msg(builder);
        }
    }

    /**
     * Sends at once; a member limits how often a message with the same identifier is sent.
     */
    public void msg(String identifier, long cooldown, String message) {
        // Neither identifier nor cooldown is read here. The call behaves exactly like
        // msg(message).
        msg(message);
    }

    public void msg(String identifier, long cooldown, String... messages) {
        for (String message : messages) {
            // Each message goes through the single-message cooldown overload with the same
            // identifier and cooldown, so an override of that overload sees every message.
            msg(identifier, cooldown, message);
        }
    }

    public void msg(String identifier, long cooldown, List<String> messages) {
        for (String message : messages) {
            // List form of the loop above, in list order.
            msg(identifier, cooldown, message);
        }
    }

    public void sendMessage(String identifier, long cooldown, List<String> messages) {
        // A second name for the list form above; it overrides no Bukkit method.
        msg(identifier, cooldown, messages);
    }

    public void msg(String identifier, long cooldown, Lang lang) {
        // Drops identifier and cooldown and calls msg(Lang) directly. An override of the String
        // cooldown overload therefore does not reach Lang messages.
        msg(lang);
    }

    public void msg(String identifier, long cooldown, Lang... langs) {
        for (Lang lang : langs) {
            // Each Lang goes through the Lang cooldown overload above with the shared identifier
            // and cooldown.
            msg(identifier, cooldown, lang);
        }
    }

    public void msg(String identifier, long cooldown, Lang.LangBuilder builder) {
        // Unlike a Lang, a builder's messages pass one by one through the String cooldown
        // overload, by way of the list form.
        msg(identifier, cooldown, builder.getMessages());
    }

    public void msg(String identifier, long cooldown, Lang.LangBuilder... builders) {
        for (Lang.LangBuilder builder : builders) {
            // Handles builders in argument order, each with the same identifier and cooldown.
            msg(identifier, cooldown, builder);
        }
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        // From here on, each override forwards to the wrapped player and returns its result as is.
        // The one exception is sendMessage(String), which goes through msg.
        player.abandonConversation(conversation);
    }

    @Override
    public void acceptConversationInput(String input) {
        player.acceptConversationInput(input);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return player.addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return player.addAttachment(plugin);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        return player.addPotionEffect(effect, force);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return player.addPotionEffect(effect);
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        return player.addPotionEffects(effects);
    }

    @Override
    public boolean beginConversation(Conversation conversation) {
        return player.beginConversation(conversation);
    }

    @Override
    public boolean canSee(Player player) {
        // The parameter shadows the field, so this.player is the wrapped player and player is the
        // one being asked about.
        return this.player.canSee(player);
    }

    @Override
    public void chat(String msg) {
        player.chat(msg);
    }

    @Override
    public void closeInventory() {
        player.closeInventory();
    }

    @Override
    public void damage(double amount, Entity source) {
        // Deals the damage to the wrapped player with the given source. The wrapper adds no
        // bookkeeping of its own.
        player.damage(amount, source);
    }

    @Override
    public void damage(double amount) {
        player.damage(amount);
    }

    @Override
    public double getAbsorptionAmount() {
        return player.getAbsorptionAmount();
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return player.getActivePotionEffects();
    }

    @Override
    public InetSocketAddress getAddress() {
        return player.getAddress();
    }

    @Override
    public boolean getAllowFlight() {
        return player.getAllowFlight();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return player.getAttribute(attribute);
    }

    @Override
    public String getCustomName() {
        return player.getCustomName();
    }

    @Override
    public String getDisplayName() {
        return player.getDisplayName();
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return player.getEffectivePermissions();
    }

    @Override
    public int getEntityId() {
        return player.getEntityId();
    }

    @Override
    public EntityEquipment getEquipment() {
        return player.getEquipment();
    }

    @Override
    public int getExpToLevel() {
        return player.getExpToLevel();
    }

    @Override
    public float getExp() {
        return player.getExp();
    }

    @Override
    public double getEyeHeight() {
        return player.getEyeHeight();
    }

    @Override
    public double getEyeHeight(boolean ignoreSneaking) {
        return player.getEyeHeight(ignoreSneaking);
    }

    @Override
    public Location getEyeLocation() {
        return player.getEyeLocation();
    }

    @Override
    public float getFallDistance() {
        return player.getFallDistance();
    }

    @Override
    public int getFireTicks() {
        return player.getFireTicks();
    }

    @Override
    public long getFirstPlayed() {
        return player.getFirstPlayed();
    }

    @Override
    public int getFoodLevel() {
        return player.getFoodLevel();
    }

    @Override
    public GameMode getGameMode() {
        return player.getGameMode();
    }

    @Override
    public double getHealth() {
        return player.getHealth();
    }

    @Override
    public Sound getHurtSound() {
        return player.getHurtSound();
    }

    @Override
    public PlayerInventory getInventory() {
        // Returns the wrapped player's own inventory object, so edits made through it change that
        // player's items.
        return player.getInventory();
    }

    @Override
    public ItemStack getItemInHand() {
        return player.getItemInHand();
    }

    @Override
    public ItemStack getItemOnCursor() {
        return player.getItemOnCursor();
    }

    @Override
    public Player getKiller() {
        return player.getKiller();
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return player.getLastDamageCause();
    }

    @Override
    public int getLevel() {
        return player.getLevel();
    }

    @Override
    public Location getLocation() {
        return player.getLocation();
    }

    @Override
    public Location getLocation(Location loc) {
        // Passes the caller's Location on, so the wrapped player fills that object rather than a
        // new one.
        return player.getLocation(loc);
    }

    @Override
    public double getMaxHealth() {
        return player.getMaxHealth();
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        // Metadata lives on the wrapped player, so values set through this wrapper and values set
        // on the player directly are the same entries.
        return player.getMetadata(metadataKey);
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return player.getNearbyEntities(x, y, z);
    }

    @Override
    public InventoryView getOpenInventory() {
        return player.getOpenInventory();
    }

    @Override
    public Entity getPassenger() {
        return player.getPassenger();
    }

    @Override
    public int getPing() {
        return player.getPing();
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        return player.getPlayerProfile();
    }

    @Override
    public Player getPlayer() {
        // Asks the wrapped player instead of returning this, so callers get whatever object that
        // player gives back.
        return player.getPlayer();
    }

    @Override
    public Server getServer() {
        return player.getServer();
    }

    @Override
    public Entity getSpectatorTarget() {
        return player.getSpectatorTarget();
    }

    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return player.getTargetBlock(transparent, maxDistance);
    }

    @Override
    public int getTicksLived() {
        return player.getTicksLived();
    }

    @Override
    public int getTotalExperience() {
        return player.getTotalExperience();
    }

    @Override
    public EntityType getType() {
        return player.getType();
    }

    @Override
    public UUID getUniqueId() {
        // Unlike getName, there is no fallback here; the id comes only from the wrapped player.
        return player.getUniqueId();
    }

    @Override
    public Entity getVehicle() {
        return player.getVehicle();
    }

    @Override
    public Vector getVelocity() {
        return player.getVelocity();
    }

    @Override
    public World getWorld() {
        return player.getWorld();
    }

    @Override
    public void giveExp(int amount) {
        player.giveExp(amount);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return player.hasMetadata(metadataKey);
    }

    @Override
    public boolean hasPermission(String name) {
        // Checks the wrapped player's permissions. Those include attachments added through this
        // wrapper, since addAttachment forwards too.
        return player.hasPermission(name);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        return player.hasPermission(perm);
    }

    @Override
    public boolean hasPlayedBefore() {
        return player.hasPlayedBefore();
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return player.hasPotionEffect(type);
    }

    @Override
    public void hideEntity(Plugin plugin, Entity entity) {
        player.hideEntity(plugin, entity);
    }

    @Override
    public void hidePlayer(Player player) {
        // As in canSee, this.player is the wrapped player and player is the one to hide from it.
        this.player.hidePlayer(player);
    }

    @Override
    public boolean isBlocking() {
        return player.isBlocking();
    }

    @Override
    public boolean isConversing() {
        return player.isConversing();
    }

    @Override
    public boolean isDead() {
        return player.isDead();
    }

    @Override
    public boolean isEmpty() {
        return player.isEmpty();
    }

    @Override
    public boolean isFlying() {
        return player.isFlying();
    }

    @Override
    public boolean isInsideVehicle() {
        return player.isInsideVehicle();
    }

    @Override
    public boolean isOnGround() {
        return player.isOnGround();
    }

    @Override
    public boolean isOnline() {
        // Asks the wrapped player. A wrapper built from a name has no player to ask until
        // completeSetup runs.
        return player.isOnline();
    }

    @Override
    public boolean isOp() {
        return player.isOp();
    }

    @Override
    public boolean isSneaking() {
        return player.isSneaking();
    }

    @Override
    public boolean isValid() {
        return player.isValid();
    }

    @Override
    public void kickPlayer(String message) {
        player.kickPlayer(message);
    }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        // The projectile is launched by the wrapped player, not by this wrapper object.
        return player.launchProjectile(projectile, velocity);
    }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        return player.launchProjectile(projectile);
    }

    @Override
    public void loadData() {
        player.loadData();
    }

    @Override
    public void openInventory(InventoryView inventory) {
        player.openInventory(inventory);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        return player.openInventory(inventory);
    }

    @Override
    public boolean performCommand(String command) {
        // Runs the command as the wrapped player, so that player's permissions decide what it may
        // run.
        return player.performCommand(command);
    }

    @Override
    public void playEffect(EntityEffect type) {
        player.playEffect(type);
    }

    @Override
    public <T> void playEffect(Location loc, Effect effect, T data) {
        player.playEffect(loc, effect, data);
    }

    @Override
    public void playEffect(Location loc, Effect effect, int data) {
        player.playEffect(loc, effect, data);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        player.playSound(location, sound, volume, pitch);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        player.playSound(location, sound, volume, pitch);
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        player.removeAttachment(attachment);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        player.removeMetadata(metadataKey, owningPlugin);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        player.removePotionEffect(type);
    }

    @Override
    public void remove() {
        // Removes the wrapped player entity. This wrapper still holds its reference afterwards.
        player.remove();
    }

    @Override
    public void resetPlayerTime() {
        player.resetPlayerTime();
    }

    @Override
    public void resetPlayerWeather() {
        player.resetPlayerWeather();
    }

    @Override
    public void saveData() {
        player.saveData();
    }

    @Override
    public void sendActionBar(String message) {
        player.sendActionBar(message);
    }

    @Override
    public void sendActionBar(Component message) {
        player.sendActionBar(message);
    }

    @Override
    public void sendBlockChange(Location loc, Material material, byte data) {
        player.sendBlockChange(loc, material, data);
    }

    @Override
    public void sendBlockChange(Location loc, int material, byte data) {
        player.sendBlockChange(loc, material, data);
    }

    @Override
    public void sendBlockChange(Location loc, BlockData block) {
        player.sendBlockChange(loc, block);
    }

    @Override
    public void sendMessage(String[] messages) {
        // Unlike the single-String form, the array goes straight to the wrapped player without
        // passing through Util.msg.
        player.sendMessage(messages);
    }

    @Override
    public void sendMessage(String message) {
        // Routed through msg instead of the player. Bukkit code that holds this object as a Player
        // therefore sends through Util.msg too.
        msg(message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        player.sendPluginMessage(source, channel, message);
    }

    @Override
    public void sendRawMessage(String message) {
        // Raw messages skip msg and Util.msg and reach the wrapped player exactly as given.
        player.sendRawMessage(message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // fadeIn, stay and fadeOut are tick counts, forwarded as given.
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        player.sendTitle(title, subtitle);
    }

    @Override
    public void setAI(boolean ai) {
        player.setAI(ai);
    }

    @Override
    public void setAllowFlight(boolean flight) {
        player.setAllowFlight(flight);
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        player.setCanPickupItems(pickup);
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        player.setCustomNameVisible(flag);
    }

    @Override
    public void setCustomName(String name) {
        player.setCustomName(name);
    }

    @Override
    public void setDisplayName(String name) {
        player.setDisplayName(name);
    }

    @Override
    public void setExp(float exp) {
        player.setExp(exp);
    }

    @Override
    public void setFallDistance(float distance) {
        player.setFallDistance(distance);
    }

    @Override
    public void setFireTicks(int ticks) {
        player.setFireTicks(ticks);
    }

    @Override
    public void setFlying(boolean value) {
        player.setFlying(value);
    }

    @Override
    public void setFoodLevel(int value) {
        player.setFoodLevel(value);
    }

    @Override
    public void setForceMobAI(boolean forceMobAI) {
        player.setForceMobAI(forceMobAI);
    }

    @Override
    public boolean isForceMobAI() {
        return player.isForceMobAI();
    }

    @Override
    public void setGameMode(GameMode mode) {
        player.setGameMode(mode);
    }

    @Override
    public void setGravity(boolean gravity) {
        player.setGravity(gravity);
    }

    @Override
    public void setHealth(double health) {
        player.setHealth(health);
    }

    @Override
    public void setItemInHand(ItemStack item) {
        player.setItemInHand(item);
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        player.setItemOnCursor(item);
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        player.setLastDamageCause(event);
    }

    @Override
    public void setLevel(int level) {
        player.setLevel(level);
    }

    @Override
    public void setMaxHealth(double health) {
        player.setMaxHealth(health);
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        player.setMetadata(metadataKey, newMetadataValue);
    }

    @Override
    public void setOp(boolean value) {
        // Changes op status on the wrapped player, which isOp and hasPermission here then report.
        player.setOp(value);
    }

    @Override
    public boolean setPassenger(Entity passenger) {
        return player.setPassenger(passenger);
    }

    @Override
    public void setPlayerListHeaderFooter(BaseComponent[] header, BaseComponent[] footer) {
        // Each of the three header-and-footer overloads forwards to the matching overload of the
        // wrapped player.
        player.setPlayerListHeaderFooter(header, footer);
    }

    @Override
    public void setPlayerListHeaderFooter(String header, String footer) {
        player.setPlayerListHeaderFooter(header, footer);
    }

    @Override
    public void setPlayerListHeaderFooter(BaseComponent header, BaseComponent footer) {
        player.setPlayerListHeaderFooter(header, footer);
    }

    @Override
    public void setPlayerTime(long time, boolean relative) {
        // time and relative are forwarded as given; resetPlayerTime clears the override.
        player.setPlayerTime(time, relative);
    }

    @Override
    public void setPlayerWeather(WeatherType type) {
        player.setPlayerWeather(type);
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        player.setRemoveWhenFarAway(remove);
    }

    @Override
    public void setSaveOnDisk(boolean saveOnDisk) {
        player.setSaveOnDisk(saveOnDisk);
    }

    @Override
    public void setSilent(boolean flag) {
        player.setSilent(flag);
    }

    @Override
    public void setSpectatorTarget(Entity entity) {
        player.setSpectatorTarget(entity);
    }

    @Override
    public void setTotalExperience(int exp) {
        player.setTotalExperience(exp);
    }

    @Override
    public void setVelocity(Vector velocity) {
        player.setVelocity(velocity);
    }

    @Override
    public void showPlayer(Player player) {
        // Same shadowing as in canSee and hidePlayer: this.player shows the given player.
        this.player.showPlayer(player);
    }

    @Override
    public Player.Spigot spigot() {
        // The Spigot object comes from the wrapped player, so calls on it, messages included,
        // bypass msg and Util.msg.
        return player.spigot();
    }

    @Override
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        // Each teleport overload returns the wrapped player's result, so a cancelled or failed
        // teleport shows as false here as well.
        return player.teleport(location, cause);
    }

    @Override
    public boolean teleport(Location location) {
        return player.teleport(location);
    }

    @Override
    public boolean teleport(Entity destination, PlayerTeleportEvent.TeleportCause cause) {
        return player.teleport(destination, cause);
    }

    @Override
    public boolean teleport(Entity destination) {
        return player.teleport(destination);
    }

    @Override
    public void updateInventory() {
        // Resends the wrapped player's inventory to its client; the wrapper keeps no inventory
        // state of its own.
        player.updateInventory();
    }
}
