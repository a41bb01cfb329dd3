/*
 * Lists the particle types and sends them as particle packets built by reflection. Each display
 * call first checks support and the effect's properties (data, colour, direction, water). It then
 * builds a ParticlePacket with a long-distance flag taken from the range or the receivers. sendTo
 * builds the server packet through a cached constructor and sends it to the receivers in the
 * centre's world, on the calling thread or as an async task. getNmsParticle loads the server's
 * particle enum class, which the packet constructor lookup needs. The display checks reach it
 * through isSupported before any packet is built.
 */
package net.syneren.common.utils.particles;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * The client's particle types (names and ids of the 1.8 protocol) and the particle packets that
 * show them to players.
 */
public enum ParticleEffect {
    /**
     * The server particle is found by constant name, not by the number. The properties decide
     * which display calls accept a type: REQUIRES_DATA needs the data overloads, COLORABLE the
     * colour overload, DIRECTIONAL the vector overload, and REQUIRES_WATER a water block at the
     * centre.
     */
    EXPLOSION_NORMAL("explode", 0, ParticleProperty.DIRECTIONAL),
    EXPLOSION_LARGE("largeexplode", 1),
    EXPLOSION_HUGE("hugeexplosion", 2),
    FIREWORKS_SPARK("fireworksSpark", 3, ParticleProperty.DIRECTIONAL),
    WATER_BUBBLE("bubble", 4, ParticleProperty.DIRECTIONAL, ParticleProperty.REQUIRES_WATER),
    WATER_SPLASH("splash", 5, ParticleProperty.DIRECTIONAL),
    WATER_WAKE("wake", 6, ParticleProperty.DIRECTIONAL),
    SUSPENDED("suspended", 7, ParticleProperty.REQUIRES_WATER),
    SUSPENDED_DEPTH("depthSuspend", 8, ParticleProperty.DIRECTIONAL),
    CRIT("crit", 9, ParticleProperty.DIRECTIONAL),
    CRIT_MAGIC("magicCrit", 10, ParticleProperty.DIRECTIONAL),
    SMOKE_NORMAL("smoke", 11, ParticleProperty.DIRECTIONAL),
    SMOKE_LARGE("largesmoke", 12, ParticleProperty.DIRECTIONAL),
    SPELL("spell", 13),
    SPELL_INSTANT("instantSpell", 14),
    SPELL_MOB("mobSpell", 15, ParticleProperty.COLORABLE),
    SPELL_MOB_AMBIENT("mobSpellAmbient", 16, ParticleProperty.COLORABLE),
    SPELL_WITCH("witchMagic", 17),
    DRIP_WATER("dripWater", 18),
    DRIP_LAVA("dripLava", 19),
    VILLAGER_ANGRY("angryVillager", 20),
    VILLAGER_HAPPY("happyVillager", 21, ParticleProperty.DIRECTIONAL),
    TOWN_AURA("townaura", 22, ParticleProperty.DIRECTIONAL),
    NOTE("note", 23, ParticleProperty.COLORABLE),
    PORTAL("portal", 24, ParticleProperty.DIRECTIONAL),
    ENCHANTMENT_TABLE("enchantmenttable", 25, ParticleProperty.DIRECTIONAL),
    FLAME("flame", 26, ParticleProperty.DIRECTIONAL),
    LAVA("lava", 27),
    FOOTSTEP("footstep", 28),
    CLOUD("cloud", 29, ParticleProperty.DIRECTIONAL),
    REDSTONE("reddust", 30, ParticleProperty.COLORABLE),
    SNOWBALL("snowballpoof", 31),
    SNOW_SHOVEL("snowshovel", 32, ParticleProperty.DIRECTIONAL),
    SLIME("slime", 33),
    HEART("heart", 34),
    BARRIER("barrier", 35),
    ITEM_CRACK("iconcrack", 36, ParticleProperty.DIRECTIONAL, ParticleProperty.REQUIRES_DATA),
    BLOCK_CRACK("blockcrack", 37, ParticleProperty.REQUIRES_DATA),
    BLOCK_DUST("blockdust", 38, ParticleProperty.DIRECTIONAL, ParticleProperty.REQUIRES_DATA),
    WATER_DROP("droplet", 39),
    ITEM_TAKE("take", 40),
    MOB_APPEARANCE("mobappearance", 41);

    /**
     * Whether packets are sent off the main thread when a display call does not say.
     */
    public static final boolean DEFAULT_ASYNC = false;

    /**
     * Range used by the display calls that name neither players nor a range.
     */
    private static final double DEFAULT_RANGE = 64;

    private final String name;
    private final int id;
    private final List<ParticleProperty> properties;

    ParticleEffect(String name, int id, ParticleProperty... properties) {
        this.name = name;
        this.id = id;
        // Empty when no property is given, so hasProperty is then false for all four.
        this.properties = Arrays.asList(properties);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean hasProperty(ParticleProperty property) {
        return properties.contains(property);
    }

    /**
     * Supported when the server's particle enum has this type.
     */
    public boolean isSupported() {
        // Each call scans the server enum again; only the enum class is cached.
        return ParticlePacket.getNmsParticle(this) != null;
    }

    /**
     * Matches the client name or the constant name, ignoring case; null when none matches.
     */
    public static ParticleEffect fromName(String name) {
        for (ParticleEffect effect : values()) {
            // A null name matches nothing, because equalsIgnoreCase(null) is false.
            if (effect.name.equalsIgnoreCase(name) || effect.name().equalsIgnoreCase(name)) return effect;
        }
        return null;
    }

    public static boolean isWater(Location location) {
        final Material material = location.getBlock().getType();
        // Both flowing and still water count.
        return material == Material.WATER || material == Material.STATIONARY_WATER;
    }

    public static boolean isDataCorrect(ParticleEffect effect, ParticleData data) {
        // Null data fails, since instanceof is false for null.
        return ((effect == BLOCK_CRACK || effect == BLOCK_DUST) && data instanceof BlockData)
                || (effect == ITEM_CRACK && data instanceof ItemData);
    }

    public static boolean isColorCorrect(ParticleEffect effect, ParticleColor color) {
        // REDSTONE and the two spell types take RGB colours, while NOTE takes only a note value.
        return ((effect == SPELL_MOB || effect == SPELL_MOB_AMBIENT || effect == REDSTONE) && color instanceof OrdinaryColor)
                || (effect == NOTE && color instanceof NoteColor);
    }

    private static List<Player> playersInRange(Location center, double range) {
        final List<Player> players = new ArrayList<>();
        for (Player player : center.getWorld().getPlayers()) {
            // Comparing squared distances avoids a square root; range 64 compares against 4096.
            // Only players in the centre's world are checked.
            if (player.getLocation().distanceSquared(center) <= range * range) players.add(player);
        }
        return players;
    }

    private void checkPlain(Location center) {
        if (!isSupported()) throw new ParticleVersionException("This particle effect is not supported by your server version");
        // This plain path sends no data, so effects that need data must use a data overload.
        if (hasProperty(ParticleProperty.REQUIRES_DATA)) throw new ParticleDataException("This particle effect requires additional data");
        if (hasProperty(ParticleProperty.REQUIRES_WATER) && !isWater(center)) throw new IllegalArgumentException("There is no water at the center location");
    }

    private void checkData(ParticleData data) {
        if (!isSupported()) throw new ParticleVersionException("This particle effect is not supported by your server version");
        // The water requirement is not checked on this path.
        if (!hasProperty(ParticleProperty.REQUIRES_DATA)) throw new ParticleDataException("This particle effect does not require additional data");
        if (!isDataCorrect(this, data)) throw new ParticleDataException("The particle data type is incorrect");
    }

    private void checkColor(ParticleColor color) {
        if (!isSupported()) throw new ParticleVersionException("This particle effect is not supported by your server version");
        if (!hasProperty(ParticleProperty.COLORABLE)) throw new ParticleColorException("This particle effect is not colorable");
        if (!isColorCorrect(this, color)) throw new ParticleColorException("The particle color type is incorrect");
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center) {
        display(offsetX, offsetY, offsetZ, speed, amount, center, DEFAULT_RANGE);
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        display(offsetX, offsetY, offsetZ, speed, amount, DEFAULT_ASYNC, center, range);
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, boolean async, Location center, double range) {
        checkPlain(center);
        // A range over 256 blocks switches to the long-distance form.
        new ParticlePacket(this, offsetX, offsetY, offsetZ, speed, amount, range > 256, async, null).sendTo(center, playersInRange(center, range));
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, List<? extends Player> players) {
        checkPlain(center);
        // Here the flag depends on the actual receivers rather than on a range.
        new ParticlePacket(this, offsetX, offsetY, offsetZ, speed, amount, isLongDistance(center, players), DEFAULT_ASYNC, null).sendTo(center, players);
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, Player... players) {
        display(offsetX, offsetY, offsetZ, speed, amount, center, Arrays.asList(players));
    }

    public void display(Vector direction, float speed, Location center, double range) {
        checkPlain(center);
        // The direction goes into the offsets with amount 0. Directional effects that also need
        // data go through the data overload instead.
        if (!hasProperty(ParticleProperty.DIRECTIONAL)) throw new IllegalArgumentException("This particle effect is not directional");
        new ParticlePacket(this, direction, speed, range > 256, DEFAULT_ASYNC, null).sendTo(center, playersInRange(center, range));
    }

    public void display(ParticleColor color, Location center, double range) {
        checkColor(color);
        // The colour goes into the offsets with speed 1 and amount 0.
        new ParticlePacket(this, color, range > 256, DEFAULT_ASYNC).sendTo(center, playersInRange(center, range));
    }

    public void display(ParticleData data, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        checkData(data);
        new ParticlePacket(this, offsetX, offsetY, offsetZ, speed, amount, range > 256, DEFAULT_ASYNC, data).sendTo(center, playersInRange(center, range));
    }

    public void display(ParticleData data, Vector direction, float speed, boolean async, Location center, List<? extends Player> players) {
        checkData(data);
        new ParticlePacket(this, direction, speed, isLongDistance(center, players), async, data).sendTo(center, players);
    }

    /**
     * Long distance packets are needed for receivers more than 256 blocks away.
     */
    private static boolean isLongDistance(Location center, List<? extends Player> players) {
        for (Player player : players) {
            // Players in other worlds are skipped. 256 * 256 = 65536 is the squared distance
            // limit.
            if (player.getWorld().equals(center.getWorld()) && player.getLocation().distanceSquared(center) > 256 * 256) return true;
        }
        return false;
    }

    public enum ParticleProperty {
        REQUIRES_WATER,
        REQUIRES_DATA,
        DIRECTIONAL,
        COLORABLE
    }

    /**
     * Extra data of the crack and dust particles: the block or item shown.
     */
    public abstract static class ParticleData {
        private final Material material;
        private final byte data;

        ParticleData(Material material, byte data) {
            this.material = material;
            this.data = data;
        }

        public Material getMaterial() {
            return material;
        }

        public byte getData() {
            return data;
        }

        abstract int[] getPacketData();
    }

    public static final class ItemData extends ParticleData {
        public ItemData(Material material, byte data) {
            super(material, data);
        }

        @Override
        int[] getPacketData() {
            // Items send two values: the material id and the data value.
            return new int[]{getMaterial().getId(), getData()};
        }
    }

    public static final class BlockData extends ParticleData {
        public BlockData(Material material, byte data) {
            super(material, data);
            // This check runs after the fields are set, but a non-block still fails construction.
            if (!material.isBlock()) throw new IllegalArgumentException("The material is not a block");
        }

        public BlockData(Material material) {
            this(material, (byte) 0);
        }

        @Override
        int[] getPacketData() {
            // Id and data are packed into one value, e.g. id 1 with data 2 gives 1 + (2 << 12) =
            // 8193.
            return new int[]{getMaterial().getId() + (getData() << 12)};
        }
    }

    /**
     * A colour is sent as the offsets of a particle with speed 1 and amount 0.
     */
    public abstract static class ParticleColor {
        abstract float getValueX();

        abstract float getValueY();

        abstract float getValueZ();
    }

    public static final class OrdinaryColor extends ParticleColor {
        private final int red;
        private final int green;
        private final int blue;

        public OrdinaryColor(int red, int green, int blue) {
            if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
                throw new IllegalArgumentException("A colour value is outside 0-255");
            }
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public OrdinaryColor(Color color) {
            this(color.getRed(), color.getGreen(), color.getBlue());
        }

        @Override
        float getValueX() {
            // Each channel is scaled to 0–1, e.g. 51 becomes 0.2 and 255 becomes 1.0.
            return red / 255F;
        }

        @Override
        float getValueY() {
            return green / 255F;
        }

        @Override
        float getValueZ() {
            return blue / 255F;
        }
    }

    public static final class NoteColor extends ParticleColor {
        private final int note;

        /**
         * @param note 0 to 24
         */
        public NoteColor(int note) {
            if (note < 0 || note > 24) throw new IllegalArgumentException("The note value is outside 0-24");
            this.note = note;
        }

        @Override
        float getValueX() {
            // Note 12 gives 0.5; the other two offsets stay 0.
            return note / 24F;
        }

        @Override
        float getValueY() {
            return 0;
        }

        @Override
        float getValueZ() {
            return 0;
        }
    }

    public static final class ParticleDataException extends RuntimeException {
        public ParticleDataException(String message) {
            super(message);
        }
    }

    public static final class ParticleColorException extends RuntimeException {
        public ParticleColorException(String message) {
            super(message);
        }
    }

    public static final class ParticleVersionException extends RuntimeException {
        public ParticleVersionException(String message) {
            super(message);
        }
    }

    /**
     * One particle packet of the server, sent to chosen players.
     */
    public static final class ParticlePacket {
        /**
         * These caches are static, so they are shared by every packet once loaded.
         */
        private static Class<?> enumParticle;
        private static Constructor<?> packetConstructor;

        private final ParticleEffect effect;
        private final float offsetX;
        private final float offsetY;
        private final float offsetZ;
        private final float speed;
        private final int amount;
        private final boolean longDistance;
        private final boolean async;
        private final ParticleData data;

        public ParticlePacket(ParticleEffect effect, float offsetX, float offsetY, float offsetZ, float speed, int amount, boolean longDistance, boolean async, ParticleData data) {
            // Offsets are not checked; only speed and amount must be 0 or more.
            if (speed < 0) throw new IllegalArgumentException("The speed is lower than 0");
            if (amount < 0) throw new IllegalArgumentException("The amount is lower than 0");
            this.effect = effect;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.offsetZ = offsetZ;
            this.speed = speed;
            this.amount = amount;
            this.longDistance = longDistance;
            this.async = async;
            this.data = data;
        }

        /**
         * With amount 0 the client reads the offsets as the particle's direction.
         */
        public ParticlePacket(ParticleEffect effect, Vector direction, float speed, boolean longDistance, boolean async, ParticleData data) {
            this(effect, (float) direction.getX(), (float) direction.getY(), (float) direction.getZ(), speed, 0, longDistance, async, data);
        }

        public ParticlePacket(ParticleEffect effect, ParticleColor color, boolean longDistance, boolean async) {
            // Red 0 would make the client pick its own redstone colour, so it is sent as a tiny value.
            this(effect, effect == REDSTONE && color instanceof OrdinaryColor && color.getValueX() == 0 ? Float.MIN_NORMAL : color.getValueX(),
                    color.getValueY(), color.getValueZ(), 1, 0, longDistance, async, null);
        }

        static Object getNmsParticle(ParticleEffect effect) {
            try {
                if (enumParticle == null) enumParticle = ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("EnumParticle");
                // A server constant is matched when its name equals this effect's constant name
                // exactly.
                for (Object constant : enumParticle.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(effect.name())) return constant;
                }
            } catch (ClassNotFoundException ignored) {
                // a server without this particle enum supports none of these effects
            }
            // Null makes isSupported false, and the display checks then throw a
            // ParticleVersionException.
            return null;
        }

        public void sendTo(Location center, List<? extends Player> players) {
            final Object packet;
            try {
                if (packetConstructor == null) {
                    // Looked up once, using the particle enum class loaded by getNmsParticle.
                    packetConstructor = ReflectionUtils.getConstructor(ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("PacketPlayOutWorldParticles"),
                            enumParticle, boolean.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class);
                }
                // The centre is cast to float. Missing data is sent as an empty int array.
                packet = packetConstructor.newInstance(getNmsParticle(effect), longDistance, (float) center.getX(), (float) center.getY(), (float) center.getZ(),
                        offsetX, offsetY, offsetZ, speed, amount, data == null ? new int[0] : data.getPacketData());
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, including a change in the constructor's parameters,
                // becomes a ParticleVersionException.
                throw new ParticleVersionException("The particle packet could not be built: " + e);
            }
            // Copied so that later changes to the caller's list cannot affect an async send.
            final List<Player> receivers = new ArrayList<>(players);
            final Runnable send = () -> {
                for (Player player : receivers) {
                    // The world check runs again at send time, which matters when the send is
                    // delayed as an async task.
                    if (player.getWorld().equals(center.getWorld())) Core.getCompatibilityAPI().sendPacket(player, packet);
                }
            };
            // With async set, the sending is handed to Core's scheduler as an async task;
            // otherwise the packet is sent at once on the calling thread.
            if (async) Core.getScheduler().runTaskAsynchronously(send);
            else send.run();
        }
    }
}
