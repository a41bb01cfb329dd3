/*
 * Maps each ability type name to a loader that reads its settings from a configuration section,
 * converts configured seconds or minutes into the milliseconds or ticks the abilities use, and
 * returns the ability with its cooldown set. Callers resolve a type with fromName and then call
 * loadAbility; a thrown Exception signals a bad setting.
 */
package net.syneren.common.modules.modules.fragments.ability;

import com.cryptomorin.xseries.XSound;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffectType;

public enum FragmentAbilityType implements FragmentAbilityLoad {
    SOUND {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            // An unmatched sound name stops loading with an exception.
            Optional<XSound> xSound = XSound.matchXSound(configurationSection.getString("sound"));
            if (!xSound.isPresent()) {
                throw new Exception("Invalid sound type");
            }
            // Volume defaults to 1 and pitch to 0; the constructor takes pitch before volume.
            float volume = configurationSection.getFloat("volume", 1);
            float pitch = configurationSection.getFloat("pitch", 0);

            FragmentSoundAbility fragmentSoundAbility = new FragmentSoundAbility(xSound.get(), pitch, volume);
            // Sound abilities always get a fixed 2500 ms cooldown.
            fragmentSoundAbility.setCooldown(2500);
            return fragmentSoundAbility;
        }
    },
    BEAM {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            try {
                // Length defaults to 6 points along the look direction.
                int length = configurationSection.getInt("length", 6);
                ParticleEffect type = ParticleEffect.fromName(configurationSection.getString("particle"));

                FragmentParticleAbility fragmentParticleAbility = new FragmentParticleAbility(type, length);
                fragmentParticleAbility.setCooldown(5000);
                return fragmentParticleAbility;
            } catch (IllegalArgumentException exception) {
                throw new Exception("Invalid particle type");
            }
        }
    },
    BOOSTER {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            double multiplier = configurationSection.getDouble("multiplier");
            long duration = configurationSection.getLong("duration");
            // The name is upper-cased in the root locale, so any case matches the enum constant;
            // an unknown name makes valueOf throw.
            BoosterType boosterType = BoosterType.valueOf(configurationSection.getString("booster").toUpperCase(Locale.ROOT));

            // Duration is in seconds and cooldown in minutes: duration 600 and cooldown 30 become
            // 600000 ms and 1800000 ms.
            FragmentBoosterAbility fragmentBoosterAbility = new FragmentBoosterAbility(multiplier, TimeUnit.SECONDS.toMillis(duration), boosterType);
            fragmentBoosterAbility.setCooldown(TimeUnit.MINUTES.toMillis(configurationSection.getLong("cooldown")));
            return fragmentBoosterAbility;
        }
    },
    POTION {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            int multiplier = configurationSection.getInt("multiplier");
            int duration = configurationSection.getInt("duration");
            PotionEffectType potionEffectType = PotionEffectType.getByName(configurationSection.getString("potion").toUpperCase(Locale.ROOT));

            // Seconds times 20 gives game ticks, so duration 30 becomes 600; multiplier becomes
            // the effect amplifier.
            FragmentPotionEffectAbility fragmentPotionEffectAbility = new FragmentPotionEffectAbility(multiplier, duration * 20, potionEffectType);
            fragmentPotionEffectAbility.setCooldown(TimeUnit.MINUTES.toMillis(configurationSection.getLong("cooldown")));
            return fragmentPotionEffectAbility;
        }
    },
    DAMAGE_REDUCTION {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            // Timer seconds become milliseconds, 10 giving 10000; no cooldown is set, so it stays
            // 0.
            long timer = configurationSection.getInt("timer");
            return new FragmentDamageReductionAbility(TimeUnit.SECONDS.toMillis(timer));
        }
    },
    ANTI_POTION {
        @Override
        public FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception {
            long timer = configurationSection.getInt("timer");
            return new FragmentAntiPotionAbility(TimeUnit.SECONDS.toMillis(timer));
        }
    };

    /**
     * values() returns a new array on each call, so it is taken once and reused.
     */
    public static final FragmentAbilityType[] CACHE = FragmentAbilityType.values();

    /**
     * Case-insensitive match on the constant name; null when nothing matches.
     */
    public static FragmentAbilityType fromName(String name) {
        for (FragmentAbilityType fragmentAbilityType : FragmentAbilityType.CACHE) {
            if (fragmentAbilityType.name().equalsIgnoreCase(name)) {
                return fragmentAbilityType;
            }
        }
        return null;
    }
}
