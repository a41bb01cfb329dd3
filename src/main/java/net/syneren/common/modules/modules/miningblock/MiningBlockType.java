/*
 * Describes one kind of regenerating mining block: its settings from config, the world positions
 * it occupies, and the positions that are broken and waiting to grow back. load builds an instance
 * from a config section and throws ConfigItemNotFoundException when an entry is missing or can't
 * be resolved. handleBreak runs when a member mines one of its blocks: it swaps the block out,
 * pays fragments and schedules regrowth in resetMap. handleTick, called repeatedly, shows
 * particles and restores blocks that are due. Identity rests on the numeric id alone.
 */
package net.syneren.common.modules.modules.miningblock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.core.NoSpaceNameable;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.miningblock.events.MiningblockBreakEvent;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.helper.serialize.BlockPosition;
import net.syneren.common.utils.particles.ParticleEffect;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class MiningBlockType implements Identifiable, Nameable, NoSpaceNameable {

    private transient MiningBlockModule module;
    private int id;
    private String name;
    private ItemStack material;
    private Fragment fragment;
    private int minAmount, maxAmount;
    private long minRegenTime, maxRegenTime;
    private ParticleEffect particle;
    private float particleSpeed;
    private int particleAmount;
    /**
     * This block is placed while a position regenerates; it is bedrock unless the config names
     * another.
     */
    private Material setMaterial;
    private Set<BlockPosition> locations;

    // Broken block positions mapped to the time (millis) at which they regenerate
    private Map<BlockPosition, Long> resetMap = new HashMap<>();
    private Set<UUID> editors = new HashSet<>();

    /**
     * Call counters for handleTick, which limit particles to every 10th call and regen checks to
     * every 20th.
     */
    private transient int particleTick;
    private transient int resetCheck;

    public static MiningBlockType load(ConfigurationSection section,
                                       FragmentsModule fragmentsModule) throws ConfigItemNotFoundException {
        MiningBlockType type = new MiningBlockType();
        contain(section, "id");
        type.setId(section.getInt("id"));
        contain(section, "name");
        type.setName(section.getString("name"));
        contain(section, "material");
        String materialString = section.getString("material");
        ItemStack material = EssAPI.getItemStack(materialString);
        if (material == null) {
            throw new ConfigItemNotFoundException("Cannot find material (" + materialString + " for " + type.getName());
        }
        type.setMaterial(material);
        contain(section, "fragment");
        String fragmentString = section.getString("fragment");
        Fragment fragment = fragmentsModule.getByName(fragmentString);
        if (fragment == null) {
            throw new ConfigItemNotFoundException("Cannot find fragment (" + fragmentString + " for " + type.getName());
        }
        type.setFragment(fragment);

        contain(section, "minAmount");
        type.setMinAmount(section.getInt("minAmount"));
        contain(section, "maxAmount");
        type.setMaxAmount(section.getInt("maxAmount"));
        contain(section, "minRegenTime");
        type.setMinRegenTime(section.getLong("minRegenTime"));
        contain(section, "maxRegenTime");
        type.setMaxRegenTime(section.getLong("maxRegenTime"));

        // Bedrock is used when setMaterial is absent. AIR is matched by hand, and any other name
        // goes through EssAPI.getMaterial.
        Material setMaterial = Material.BEDROCK;
        if (section.contains("setMaterial")) {
            String setMaterialConfig = section.getString("setMaterial");
            if (setMaterialConfig.equalsIgnoreCase("AIR")) {
                setMaterial = Material.AIR;
            } else {
                setMaterial = EssAPI.getMaterial(setMaterialConfig);
            }
        }
        type.setSetMaterial(setMaterial);

        // Particles are optional, but once a particle is named, particleSpeed and particleAmount
        // become required.
        if (section.contains("particle")) {
            String particleString = section.getString("particle");
            ParticleEffect particleEffect = ParticleEffect.fromName(particleString);
            if (particleEffect == null) {
                throw new ConfigItemNotFoundException("Mining Block Type " + section.getName() + " invalid particle found: " + particleString);
            }
            type.setParticle(particleEffect);

            contain(section, "particleSpeed");
            type.setParticleSpeed(section.getFloat("particleSpeed"));
            contain(section, "particleAmount");
            type.setParticleAmount(section.getInt("particleAmount"));
        }

        return type;
    }

    /**
     * Shared presence check, so each missing key is reported with its section name, e.g. "Mining
     * Block Type example did not contain a maxAmount".
     */
    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if (!section.contains(item)) {
            throw new ConfigItemNotFoundException("Mining Block Type " + section.getName() + " did not contain a " + item);
        }
    }

    /**
     * Created on first use, because a type loaded from config never sets locations.
     */
    public Set<BlockPosition> getLocations() {
        if (locations == null) {
            locations = new HashSet<>();
        }
        return locations;
    }

    /**
     * Puts the configured material and its data value back on every position.
     */
    public void resetAll() {
        for (BlockPosition pos : this.getLocations()) {
            pos.toBlock().setType(this.getMaterial().getType());
            pos.toBlock().setData(this.getMaterial().getData().getData());
        }
    }

    public void displayParticle(Location loc) {
        if (particle == null) {
            return;
        }
        particle.display(0.5F, 0.5F, 0.5F, this.getParticleSpeed(), this.getParticleAmount(), true, loc, 5);
    }

    public void handleTick() {
        if (particle != null) {
            if (++particleTick >= 10) {
                particleTick = 0;
                // Particles are sent off the main thread, and broken positions waiting in resetMap
                // get none.
                Core.getScheduler().runTaskAsynchronously(() -> {
                    for (BlockPosition location : this.getLocations()) {
                        if (this.resetMap.containsKey(location)) {
                            continue;
                        }
                        this.displayParticle(location.toLocation());
                    }
                });
            }
        }
        // A due block can wait up to 20 more calls before it is restored.
        if (++resetCheck >= 20) {
            resetCheck = 0;
            long currentTimeMillis = System.currentTimeMillis();
            // One pass both restores the due blocks and removes their entries. For example, an
            // entry due at 1,000,500 checked at 1,000,400 stays in place until a later check.
            this.resetMap.entrySet().removeIf(entry -> {
                Long value = entry.getValue();
                if (currentTimeMillis >= value) {
                    entry.getKey().toBlock().setType(this.getMaterial().getType());
                    entry.getKey().toBlock().setData(this.getMaterial().getData().getData());
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * A position that is already broken is ignored, so each block pays out once per regrowth.
     */
    public void handleBreak(Member member, Block b) {
        BlockPosition position = BlockPosition.of(b);
        if (this.resetMap.containsKey(position)) {
            return;
        }

        MiningblockBreakEvent miningblockBreakEvent = new MiningblockBreakEvent(member, this);
        // When callEvent returns false nothing changes: there is no block swap, no reward and no
        // regen entry.
        if (!miningblockBreakEvent.callEvent()) {
            return;
        }
        b.setType(this.getSetMaterial());
        // The base reward is drawn between minAmount and maxAmount, then raised by any positive
        // extra set on the event, e.g. a draw of 2 with an extra of 1 gives 3.
        int amount = (int) Chance.randomLong(minAmount, maxAmount);
        if (miningblockBreakEvent.getExtra() > 0) {
            amount += miningblockBreakEvent.getExtra();
        }

        // The post event may still change the amount before the fragment is given. At zero or
        // less, nothing is given and the post event is not fired.
        if (amount > 0) {
            PostMiningblockBreakEvent event = new PostMiningblockBreakEvent(member, this, amount);
            event.callEvent();
            amount = event.getAmount();

            fragment.give(member, amount);
        }
        // The due time is now plus a random delay from the configured range; for 5000 to 10000 ms,
        // the block grows back 5 to 10 seconds later.
        long regenTime = Chance.randomLong(minRegenTime, maxRegenTime);
        this.resetMap.put(position,
                System.currentTimeMillis() + regenTime);

        // Counts one mined block whether or not any fragments were paid.
        StatsMember statsMember = Members.getMember(member, StatsMember.class);
        if (statsMember != null) {
            statsMember.addStat(MiningBlockStats.getBlocksMined(this), 1);
        }
    }


    @Override
    public String getNoSpaceName() {
        return this.name.replace(" ", "");
    }

    /**
     * Writes the locations of every type in the module, not only this one.
     */
    public void saveLocations() {
        module.getMiningBlockData().save(module);
    }

    /**
     * Equality and hash use only the id, so two loads of the same config entry compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MiningBlockType))
            return false;
        MiningBlockType type = (MiningBlockType) o;
        return id == type.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
