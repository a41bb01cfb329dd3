/*
 * Describes a cosmetic that holds a particle effect and is run with the shooting member and the
 * projectile that member fired.
 */
package net.syneren.common.modules.modules.cosmetics.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Projectile;

public interface ProjectileTrail extends Cosmetic {

    ParticleEffect getParticleEffect();

    void run(Member shooter, Projectile projectile);

}
