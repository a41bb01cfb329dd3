/*
 * Displays particles at an offset from a location by shifting that same Location object in place,
 * drawing, and shifting it back.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles;

import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;

public class ParticleUtils {

    public static void handleParticleMath(Location location, double xMath, double yMath, double zMath, float xOf, float yOf, float zOf, float speed, int particleAmount, ParticleEffect particleEffect, int range) {
        // The location is changed and then restored, so a caller can reuse one Location for every
        // point in a loop; this works as long as display neither keeps nor changes it.
        location.add(xMath, yMath, zMath);
        particleEffect.display(xOf, yOf, zOf, speed, particleAmount, location, range);
        location.subtract(xMath, yMath, zMath);
    }

    public static void handleColoredParticleMath(Location location, double xMath, double yMath, double zMath, float r, float g, float b, float speed, int amount) {
        location.add(xMath, yMath, zMath);
        // Each colour component is divided by 255, so r, g and b are given on a 0 to 255 scale;
        // for example r = 255 becomes 1.0. Because they are floats, this is not integer division.
        ParticleEffect.REDSTONE.display(r / 255, g / 255, b / 255, speed, amount, location);
        location.subtract(xMath, yMath, zMath);
    }
}
