/*
 * Builds a client-side hologram as a column of invisible, gravity-less armor stands with visible
 * custom names, one per non-blank line, all made through reflection. Spawn and destroy packets are
 * built once in the constructor and cached. display, destroy and hide resend those packets to a
 * member, and players records which UUIDs were shown it. Entity ids read from the spawn packets go
 * into ids, which the interact handler compares with clicked entity ids. The armor stands are
 * never added to the world; only packets are sent.
 */
package net.syneren.common.modules.modules.leaderboards.nms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.nms.v1_8_R3_Member;
import net.syneren.common.modules.modules.leaderboards.holo.HologramClickCallback;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.nms.ReflectionUtils;
import net.syneren.common.utils.nms.ReflectionUtils.RefClass;
import net.syneren.common.utils.nms.ReflectionUtils.RefConstructor;
import net.syneren.common.utils.nms.ReflectionUtils.RefField;
import net.syneren.common.utils.nms.ReflectionUtils.RefMethod;
import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class v1_8_Hologram implements IHologram {

    /**
     * Vertical step in blocks between consecutive lines.
     */
    private static final double ABS = 0.23;

    /**
     * Class handles are static and shared by all holograms; the constructor handles below are
     * built per instance from them.
     */
    private static final RefClass nmsEntityArmorStand = ReflectionUtils.getRefClass("{nms}.EntityArmorStand");
    private static final RefClass nmsWorld = ReflectionUtils.getRefClass("{nms}.World");
    private static final RefClass nmsEntity = ReflectionUtils.getRefClass("{nms}.Entity");
    private static final RefClass craftWorld = ReflectionUtils.getRefClass("{cb}.CraftWorld");
    private static final RefClass nmsEntityLiving = ReflectionUtils.getRefClass("{nms}.EntityLiving");
    private static final RefClass craftArmorStand = ReflectionUtils.getRefClass("{cb}.entity.CraftArmorStand");
    private final RefClass nmsPacketPlayOutSpawnEntityLiving = ReflectionUtils.getRefClass("{nms}.PacketPlayOutSpawnEntityLiving");
    /**
     * These initializers run before the constructor body and rely on the static class handles,
     * which class initialization has already set.
     */
    private final RefConstructor createNmsPacketPlayOutSpawnEntityLiving = getNmsPacketPlayOutSpawnEntityLiving().getConstructor(getNmsEntityLiving());
    private final RefConstructor createArmorStand = getNmsEntityArmorStand().getConstructor(getNmsWorld());
    private final RefClass nmsPacketPlayOutEntityDestroy = ReflectionUtils.getRefClass("{nms}.PacketPlayOutEntityDestroy");
    private final RefConstructor createNmsPacketPlayOutEntityDestroy = getNmsPacketPlayOutEntityDestroy().getConstructor(int[].class);
    private final RefClass nmsPacket = ReflectionUtils.getRefClass("{nms}.Packet");
    private final RefMethod craftWorldHandleMethod;
    private final RefMethod nmsEntitySetCustomNameVisibleMethod;
    private final RefMethod nmsEntityArmorStandSetCustomNameMethod;
    private final RefMethod nmsEntityArmorStandSetGravity;
    private final RefMethod nmsEntityArmorStandSetInvisible;
    private final RefMethod nmsEntityArmorStandSetLocation;
    private final RefMethod nmsEntityArmorStandSetMarker;
    private final RefField nmsPacketPlayOutSpawnEntityLivingGetAField;
    /**
     * destroyCache and spawnCache hold the packets built for each non-blank line, in the same
     * order as ids.
     */
    private final List<Object> destroyCache;
    private final List<Object> spawnCache;
    /**
     * UUIDs of members the spawn packets were sent to through display.
     */
    private final List<UUID> players;
    /**
     * The caller's list is kept by reference and changed by changeText; a list from Arrays.asList
     * allows set, so the varargs constructor works with it.
     */
    private final List<String> lines;
    private final List<Integer> ids;
    private final Location location;
    private final HologramClickCallback callback;

    public v1_8_Hologram(Location loc, String... lines) {
        this(loc, Arrays.asList(lines));
    }

    public v1_8_Hologram(Location location, List<String> lines) {
        this(location, lines, null);
    }

    public v1_8_Hologram(Location location, List<String> lines, HologramClickCallback callback) {
        this.craftWorldHandleMethod = getCraftWorld().getMethod("getHandle");
        this.nmsEntitySetCustomNameVisibleMethod = getNmsEntity().getMethod("setCustomNameVisible", boolean.class);
        this.nmsEntityArmorStandSetCustomNameMethod = getNmsEntityArmorStand().getMethod("setCustomName", String.class);
        this.nmsEntityArmorStandSetGravity = getNmsEntityArmorStand().getMethod("setGravity", boolean.class);
        this.nmsEntityArmorStandSetInvisible = getNmsEntityArmorStand().getMethod("setInvisible", boolean.class);
        this.nmsEntityArmorStandSetLocation = getNmsEntityArmorStand().getMethod("setLocation", double.class, double.class, double.class, float.class, float.class);
        this.nmsEntityArmorStandSetMarker = getNmsEntityArmorStand().getMethod("n", boolean.class);
        // Field "a" of the spawn packet holds the entity id of the armor stand.
        this.nmsPacketPlayOutSpawnEntityLivingGetAField = getNmsPacketPlayOutSpawnEntityLiving().getField("a");
        this.lines = lines;
        this.location = location;
        this.players = new ArrayList<>();
        this.spawnCache = new ArrayList<>();
        this.destroyCache = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.callback = callback;
        // Starting point for the top line. For three lines at y = 100: 100 + 0.23 × 3 − 1.97 =
        // 98.72, then 98.49 and 98.26 below it.
        Location displayLoc = location.clone().add(0D, ABS * lines.size() - 1.97D, 0D);
        for (int i = 0; i < lines.size(); i++) {
            // A line that is exactly one space leaves a gap: no armor stand, packet or id, but the
            // cursor still moves down one step.
            if (lines.get(i).equals(" ")) {
                displayLoc.add(0D, -ABS, 0D);
                continue;
            }
            String line = Util.color(this.lines.get(i));
            Object packet = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), line);
            this.spawnCache.add(packet);
            // The entity id comes from the spawn packet, so ids matches what the client is told to
            // spawn.
            int entityId = (Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(packet).get();
            this.ids.add(entityId);
            // Each destroy packet names only this line's entity.
            Object destroyPacket = getDestroyPacket(entityId);
            this.destroyCache.add(destroyPacket);
            displayLoc.add(0D, -ABS, 0D);
        }
    }

    /**
     * Sends every cached spawn packet, skipping entries that are not packets, such as null from a
     * failed getPacket. Removing and then adding keeps each UUID in players only once, however
     * often this is called.
     */
    public boolean display(v1_8_R3_Member member) {
        for (Object o : this.spawnCache) {
            if (o instanceof Packet) {
                member.sendPacket((Packet) o);
            }
        }
        this.players.remove(member.getUniqueId());
        this.players.add(member.getUniqueId());
        return true;
    }

    /**
     * Sends the destroy packets only to members recorded in players, then forgets them. Returns
     * false and sends nothing for anyone else.
     */
    public boolean destroy(v1_8_R3_Member member) {
        if (this.players.contains(member.getUniqueId())) {
            for (Object objectPacket : new ArrayList<>(this.destroyCache)) {
                if (objectPacket instanceof Packet) {
                    member.sendPacket((Packet) objectPacket);
                }
            }
            this.players.remove(member.getUniqueId());
            return true;
        }
        return false;
    }

    /**
     * Sends the destroy packets to anyone and leaves players unchanged, so canSee still returns
     * true afterward.
     */
    public boolean hide(v1_8_R3_Member member) {
        for (Object objectPacket : new ArrayList<>(this.destroyCache)) {
            if (objectPacket instanceof Packet) {
                member.sendPacket((Packet) objectPacket);
            }
        }

        return true;
    }

    public boolean canSee(v1_8_R3_Member member) {
        return players.contains(member.getUniqueId());
    }

    /**
     * The spawn packet is found by counting the non-blank lines before it, and the new packet
     * takes its place in the list. ids is not updated.
     */
    public String changeText(int line, String text) {
        Object packet;
        int index = 0;
        for (int i = 0; i < line; i++) {
            if (!this.lines.get(i).equals(" ")) {
                index++;
            }
        }
        // If the old line was blank, nothing is removed and the new packet is only inserted.
        if (!this.lines.get(line).equals(" ")) {
            this.spawnCache.remove(index);
        }
        this.lines.set(line, text);
        Location displayLoc = this.location.clone().add(0D, ABS * this.lines.size() - ABS * line - 1.97D, 0D);
        // The new text is used as given, without the Util.color step the constructor applies.
        packet = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), text);
        this.spawnCache.add(index, packet);
        // A destroy packet for the new entity is appended; the entry for the replaced entity stays
        // in destroyCache.
        Object destroyPacket = getDestroyPacket((Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(packet).get());
        this.destroyCache.add(destroyPacket);
        return text;
    }

    public boolean canSee(Player p) {
        return this.players.contains(p.getUniqueId());
    }

    /**
     * Creates an armor stand in the NMS world behind w without spawning it. It sets the name, name
     * visibility, no gravity, the position with zero yaw and pitch, and invisibility, then wraps
     * it in a spawn packet. Returns null on SecurityException or IllegalArgumentException.
     */
    private Object getPacket(World w, double x, double y, double z, String text) {
        try {
            Object craftWorld = getCraftWorldHandleMethod().of(w).call();
            Object nmsArmorStand = getCreateArmorStand().create(craftWorld);
            getNmsEntityArmorStandSetCustomNameMethod().of(nmsArmorStand).call(text);
            getNmsEntitySetCustomNameVisibleMethod().of(nmsArmorStand).call(true);
            getNmsEntityArmorStandSetGravity().of(nmsArmorStand).call(false);
            getNmsEntityArmorStandSetLocation().of(nmsArmorStand).call(x, y, z, 0.0F, 0.0F);
            getNmsEntityArmorStandSetInvisible().of(nmsArmorStand).call(true);
            return getCreateNmsPacketPlayOutSpawnEntityLiving().create(nmsArmorStand);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object getDestroyPacket(int... id) {
        try {
            // The cast makes the whole int array the single argument of the int[] constructor.
            return getCreateNmsPacketPlayOutEntityDestroy().create((Object) id);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For a member not in players, destroy sends nothing, so only the display step happens.
     */
    public void respawn(v1_8_R3_Member member) {
        destroy(member);
        display(member);
    }

    /**
     * Members that are not v1_8_R3_Member are ignored by both interface overloads.
     */
    @Override
    public void destroy(Member user) {
        if (user instanceof v1_8_R3_Member) {
            destroy((v1_8_R3_Member) user);
        }
    }

    @Override
    public void display(Member user) {
        if (user instanceof v1_8_R3_Member) {
            display((v1_8_R3_Member) user);
        }
    }

    /**
     * These getters return the fields themselves, so callers share and can change the same handles
     * and lists.
     */
    public RefClass getNmsPacketPlayOutSpawnEntityLiving() {
        return nmsPacketPlayOutSpawnEntityLiving;
    }

    public RefConstructor getCreateNmsPacketPlayOutSpawnEntityLiving() {
        return createNmsPacketPlayOutSpawnEntityLiving;
    }

    public RefConstructor getCreateArmorStand() {
        return createArmorStand;
    }

    public RefClass getNmsPacketPlayOutEntityDestroy() {
        return nmsPacketPlayOutEntityDestroy;
    }

    public RefConstructor getCreateNmsPacketPlayOutEntityDestroy() {
        return createNmsPacketPlayOutEntityDestroy;
    }

    public RefClass getNmsPacket() {
        return nmsPacket;
    }

    public RefMethod getCraftWorldHandleMethod() {
        return craftWorldHandleMethod;
    }

    public RefMethod getNmsEntitySetCustomNameVisibleMethod() {
        return nmsEntitySetCustomNameVisibleMethod;
    }

    public RefMethod getNmsEntityArmorStandSetCustomNameMethod() {
        return nmsEntityArmorStandSetCustomNameMethod;
    }

    public RefMethod getNmsEntityArmorStandSetGravity() {
        return nmsEntityArmorStandSetGravity;
    }

    public RefMethod getNmsEntityArmorStandSetInvisible() {
        return nmsEntityArmorStandSetInvisible;
    }

    public RefMethod getNmsEntityArmorStandSetLocation() {
        return nmsEntityArmorStandSetLocation;
    }

    public RefMethod getNmsEntityArmorStandSetMarker() {
        return nmsEntityArmorStandSetMarker;
    }

    public RefField getNmsPacketPlayOutSpawnEntityLivingGetAField() {
        return nmsPacketPlayOutSpawnEntityLivingGetAField;
    }

    public List<Object> getDestroyCache() {
        return destroyCache;
    }

    public List<Object> getSpawnCache() {
        return spawnCache;
    }

    public List<UUID> getPlayers() {
        return players;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Returns the live list that the interact handler checks clicked entity ids against.
     */
    @Override
    public List<Integer> getIds() {
        return ids;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public HologramClickCallback getCallback() {
        return callback;
    }

    /**
     * The static getters are what the instance field initializers use to build constructor
     * handles.
     */
    public static RefClass getNmsEntityArmorStand() {
        return nmsEntityArmorStand;
    }

    public static RefClass getNmsWorld() {
        return nmsWorld;
    }

    public static RefClass getNmsEntity() {
        return nmsEntity;
    }

    public static RefClass getCraftWorld() {
        return craftWorld;
    }

    public static RefClass getNmsEntityLiving() {
        return nmsEntityLiving;
    }

    public static RefClass getCraftArmorStand() {
        return craftArmorStand;
    }
}
