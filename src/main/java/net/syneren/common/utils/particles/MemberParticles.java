package net.syneren.common.utils.particles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class MemberParticles {

    /**
     * Filter shared by every lookup in this class. When it is empty, every SettingMember
     * qualifies. Otherwise a member qualifies if getSetting is true for at least one entry, so
     * adding an entry narrows who receives particles through every method here.
     */
    public static final Set<Setting> SETTINGS = new HashSet<>();

    /**
     * Returns every SettingMember that passes the SETTINGS filter, whatever its world or distance.
     * The list is new on each call and empty when none qualify.
     */
    public static List<Member> getParticleUsers() {
        List<Member> users = new ArrayList<>();
        for (SettingMember user : Members.getMemberList(SettingMember.class)) {
            // A member is skipped only when a filter is set and none of the settings match. An
            // empty SETTINGS lets everyone through.
            if (!SETTINGS.isEmpty() && !SETTINGS.stream().anyMatch(user::getSetting)) continue;
            users.add(user);
        }
        return users;
    }

    /**
     * Returns members in the same world as location and strictly closer than range, filtered by
     * SETTINGS. Unlike getParticlePlayers, members without a Player are kept.
     */
    public static List<Member> getParticleUsers(Location location, double range) {
        List<Member> users = new ArrayList<>();
        String name = location.getWorld().getName();
        for (SettingMember user : Members.getMemberList(SettingMember.class)) {
            // World names are compared first so distanceSquared only runs for members in the same
            // world, because Bukkit's Location.distanceSquared throws IllegalArgumentException
            // across worlds. Squared distances avoid a square root. The test is strict, so with
            // range 16 a member exactly 16 blocks away (256 squared) is left out. A negative range
            // acts like its positive value, since -8 * -8 is also 64.
            if (user.getLocation().getWorld().getName().equals(name) && user.getLocation().distanceSquared(location) < (range * range)
                    && (SETTINGS.isEmpty() || SETTINGS.stream().anyMatch(user::getSetting))) users.add(user);
        }
        return users;
    }

    /**
     * Builds the receiver list for every display overload that computes its own recipients.
     */
    public static List<Player> getParticlePlayers(Location location, double range) {
        List<Player> users = new ArrayList<>();
        String name = location.getWorld().getName();
        for (SettingMember user : Members.getMemberList(SettingMember.class)) {
            // Same rules as getParticleUsers(Location, double), but a member whose getPlayer() is
            // null is skipped before anything else, and the Player rather than the member is
            // added.
            if (user.getPlayer() != null && user.getLocation().getWorld().getName().equals(name) && user.getLocation().distanceSquared(location) < (range * range)
                    && (SETTINGS.isEmpty() || SETTINGS.stream().anyMatch(user::getSetting))) users.add(user.getPlayer());
        }
        return users;
    }

    /**
     * Displays a particle with the specified color shown to all members near this location (Not usable for particle effects with speed and amount)
     *
     * @param type Particle effect type
     * @param color Particle color type
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleColorException
     * @see ParticleEffect.ParticleVersionException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleColor color, boolean async, Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleColorException {
        // Support is checked first so an unsupported type always reports ParticleVersionException,
        // whatever its other properties.
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        if (!type.hasProperty(ParticleEffect.ParticleProperty.COLORABLE)) {
            throw new ParticleEffect.ParticleColorException("This particle effect is not colorable");
        }
        // Reached only for colorable types. The color object must still be the kind this type
        // accepts.
        if (!ParticleEffect.isColorCorrect(type, color)) {
            throw new ParticleEffect.ParticleColorException("The particle color type is incorrect");
        }
        // The third argument is true only when range exceeds 256: range 256 passes false, 257
        // passes true. Receivers come from getParticlePlayers, so the SETTINGS filter applies.
        new ParticleEffect.ParticlePacket(type, color, range > 256, async).sendTo(center, getParticlePlayers(center, range));
    }

    /**
     * Displays a particle with the specified color shown to all members near this location (Not usable for particle effects with speed and amount)
     *
     * @param type Particle effect type
     * @param color Particle color type
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     * @throws ParticleEffect.ParticleVersionException
     * @throws ParticleEffect.ParticleColorException
     * @see ParticleEffect.ParticleColorException
     * @see ParticleEffect.ParticleVersionException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleColor color, Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleColorException {
        // Uses ParticleEffect.DEFAULT_ASYNC for the async flag. All checks happen in the delegate.
        display(type, color, ParticleEffect.DEFAULT_ASYNC, center, range);
    }

    /**
     * Displays a directional particle effect which doesn't require additional particle data shown to all members near this location
     *
     * @param type Particle effect type
     * @param direction Direction of the particle
     * @param speed Display speed of the particle
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, Vector direction, float speed, boolean async, Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        // REQUIRES_DATA is checked before DIRECTIONAL. A type that needs data is therefore
        // reported with ParticleDataException even if it is also not directional.
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_DATA)) {
            throw new ParticleEffect.ParticleDataException("This particle effect requires additional data");
        }
        if (!type.hasProperty(ParticleEffect.ParticleProperty.DIRECTIONAL)) {
            throw new IllegalArgumentException("This particle effect is not directional");
        }
        // Water-only types need water at the center location itself. Where the receivers stand is
        // not checked.
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_WATER) && !ParticleEffect.isWater(center)) {
            throw new IllegalArgumentException("There is no water at the center location");
        }
        // Data-free types pass null as the particle data.
        new ParticleEffect.ParticlePacket(type, direction, speed, range > 256, async, null).sendTo(center, getParticlePlayers(center, range));
    }

    /**
     * Displays a directional particle effect which doesn't require additional particle data shown to all members near this location
     *
     * @param type Particle effect type
     * @param direction Direction of the particle
     * @param speed Display speed of the particle
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, Vector direction, float speed, Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        // Uses ParticleEffect.DEFAULT_ASYNC. All checks happen in the delegate.
        display(type, direction, speed, ParticleEffect.DEFAULT_ASYNC, center, range);
    }

    /**
     * Displays a particle effect which doesn't require additional particle data shown to all members near this location
     *
     * @param type Particle effect type
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, float offsetX, float offsetY, float offsetZ, float speed, int amount, boolean async,
                               Location center)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_DATA)) {
            throw new ParticleEffect.ParticleDataException("This particle effect requires additional data");
        }
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_WATER) && !ParticleEffect.isWater(center)) {
            throw new IllegalArgumentException("There is no water at the center location");
        }
        // This overload takes no range. Receivers are the members within 64 blocks, and the flag
        // that the ranged overloads derive from range > 256 is always true here.
        new ParticleEffect.ParticlePacket(type, offsetX, offsetY, offsetZ, speed, amount, true, async, null).sendTo(center, getParticlePlayers(center, 64));
    }

    /**
     * Displays a particle effect which doesn't require additional particle data shown to all members near this location
     *
     * @param type Particle effect type
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param center Center location of the effect
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, float offsetX, float offsetY, float offsetZ, float speed, int amount,
                               Location center)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        // Uses ParticleEffect.DEFAULT_ASYNC and keeps the fixed 64-block receiver radius of the
        // delegate.
        display(type, offsetX, offsetY, offsetZ, speed, amount, ParticleEffect.DEFAULT_ASYNC, center);
    }

    /**
     * Displays a particle effect which doesn't require additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, float offsetX, float offsetY, float offsetZ, float speed, int amount, boolean async,
                               Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_DATA)) {
            throw new ParticleEffect.ParticleDataException("This particle effect requires additional data");
        }
        if (type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_WATER) && !ParticleEffect.isWater(center)) {
            throw new IllegalArgumentException("There is no water at the center location");
        }
        new ParticleEffect.ParticlePacket(type, offsetX, offsetY, offsetZ, speed, amount, range > 256, async, null).sendTo(center, getParticlePlayers(center, range));
    }

    /**
     * Displays a particle effect which doesn't require additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, float offsetX, float offsetY, float offsetZ, float speed, int amount,
                               Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException, IllegalArgumentException {
        // Uses ParticleEffect.DEFAULT_ASYNC. All checks happen in the delegate.
        display(type, offsetX, offsetY, offsetZ, speed, amount, ParticleEffect.DEFAULT_ASYNC, center, range);
    }

    /**
     * Displays a particle effect which requires additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, float offsetX, float offsetY, float offsetZ, float speed, int amount,
                               boolean async, Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        // Only types that need data are accepted here. Data-free types must go through the
        // overloads without a ParticleData argument.
        if (!type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_DATA)) {
            throw new ParticleEffect.ParticleDataException("This particle effect does not require additional data");
        }
        // The data object must be the kind this type expects, checked only after the type is known
        // to need data.
        if (!ParticleEffect.isDataCorrect(type, data)) {
            throw new ParticleEffect.ParticleDataException("The particle data type is incorrect");
        }
        new ParticleEffect.ParticlePacket(type, offsetX, offsetY, offsetZ, speed, amount, range > 256, async, data).sendTo(center, getParticlePlayers(center, range));
    }

    /**
     * Displays a particle effect which requires additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param offsetX Maximum distance particles can fly away from the center on the x-axis
     * @param offsetY Maximum distance particles can fly away from the center on the y-axis
     * @param offsetZ Maximum distance particles can fly away from the center on the z-axis
     * @param speed Display speed of the particles
     * @param amount Amount of particles
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, float offsetX, float offsetY, float offsetZ, float speed, int amount,
                               Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        // Uses ParticleEffect.DEFAULT_ASYNC. All checks happen in the delegate.
        display(type, data, offsetX, offsetY, offsetZ, speed, amount, ParticleEffect.DEFAULT_ASYNC, center, range);
    }

    /**
     * Displays a particle effect which requires additional particle data shown to the given members
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param direction Direction of the particle
     * @param speed Display speed of the particles
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param players Receivers of the effect
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, Vector direction, float speed, boolean async,
                               Location center, Member... players)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        // The receivers are exactly the given members, with no SETTINGS filter and no world or
        // distance check. This method does no validation of its own and hands type.display a
        // fixed-size list view of the array. Zero members give an empty list.
        type.display(data, direction, speed, async, center, Arrays.asList(players));
    }

    /**
     * Displays a particle effect which requires additional particle data shown to the given members
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param direction Direction of the particle
     * @param speed Display speed of the particles
     * @param center Center location of the effect
     * @param players Receivers of the effect
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, Vector direction, float speed,
                               Location center, Member... players)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        // Same as the overload above with ParticleEffect.DEFAULT_ASYNC.
        type.display(data, direction, speed, ParticleEffect.DEFAULT_ASYNC, center, Arrays.asList(players));
    }

    /**
     * Displays a particle effect which requires additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param direction Direction of the particle
     * @param speed Display speed of the particles
     * @param async true if the packet should be send asynchronously
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, Vector direction, float speed, boolean async,
                               Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        if (!type.isSupported()) {
            throw new ParticleEffect.ParticleVersionException("This particle effect is not supported by your server version");
        }
        if (!type.hasProperty(ParticleEffect.ParticleProperty.REQUIRES_DATA)) {
            throw new ParticleEffect.ParticleDataException("This particle effect does not require additional data");
        }
        if (!ParticleEffect.isDataCorrect(type, data)) {
            throw new ParticleEffect.ParticleDataException("The particle data type is incorrect");
        }
        // Same checks as the ranged data overload with offsets. Here the data goes into the
        // direction form of ParticlePacket.
        new ParticleEffect.ParticlePacket(type, direction, speed, range > 256, async, data).sendTo(center, getParticlePlayers(center, range));
    }

    /**
     * Displays a particle effect which requires additional particle data shown to all members in a specified range to this location
     *
     * @param type Particle effect type
     * @param data Particle data
     * @param direction Direction of the particle
     * @param speed Display speed of the particles
     * @param center Center location of the effect
     * @param range Range of the visibility (Maximum range for normal particles is 256)
     *
     * @see ParticleEffect.ParticleVersionException
     * @see ParticleEffect.ParticleDataException
     */
    public static void display(ParticleEffect type, ParticleEffect.ParticleData data, Vector direction, float speed,
                               Location center, double range)
            throws ParticleEffect.ParticleVersionException, ParticleEffect.ParticleDataException {
        // Uses ParticleEffect.DEFAULT_ASYNC. All checks happen in the delegate.
        display(type, data, direction, speed, ParticleEffect.DEFAULT_ASYNC, center, range);
    }

}
