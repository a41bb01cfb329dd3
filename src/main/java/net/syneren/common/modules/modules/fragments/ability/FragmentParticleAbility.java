/*
 * Draws a straight particle line from the member's eyes along the direction they are looking.
 */
package net.syneren.common.modules.modules.fragments.ability;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class FragmentParticleAbility extends FragmentAbility {

    private final ParticleEffect particleEffect;
    private final int length;

    @Override
    public boolean activate(Member member) {
        Location loc = member.getEyeLocation();
        Vector direction = loc.getDirection();
        // Each point is offset from the eye and then subtracted back, so loc returns to the eye
        // each pass; with length 6 and a unit direction, points land 0 to 5 blocks out, ten
        // particles each.
        for (double i = 0; i < length; i++) {
            double x = direction.getX() * i;
            double y = direction.getY() * i;
            double z = direction.getZ() * i;
            loc.add(x, y, z);
            particleEffect.display(0.0F, 0.0F, 0.0F, 0.0F, 10, loc, 32.0);
            loc.subtract(x, y, z);
        }
        return true;
    }

    public FragmentParticleAbility(ParticleEffect particleEffect, int length) {
        this.particleEffect = particleEffect;
        this.length = length;
    }
}
