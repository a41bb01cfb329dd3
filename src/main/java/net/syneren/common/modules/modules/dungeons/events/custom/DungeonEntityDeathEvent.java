package net.syneren.common.modules.modules.dungeons.events.custom;

import java.util.List;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.mob.DungeonDrop;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The type Dungeon mob death event.
 */
public class DungeonEntityDeathEvent extends DungeonEvent {

    /**
     * Null when the entity had no killer or the killer maps to no member; the value is fixed at
     * construction from the entity's killer at that moment.
     */
    @Nullable
    private final Member killer;
    private final DungeonEntity<?> entity;
    /**
     * Not final so listeners can swap the whole list; the list passed in is stored as given, so
     * edits through getDrops change the caller's list.
     */
    private List<DungeonDrop> drops;
    private double exp;
    /**
     * Starts at 1.0, meaning no scaling until a listener changes it.
     */
    private float dropMultiplier = 1.0F;


    /**
     * Instantiates a new Dungeon mob death event.
     *
     * @param entity the entity
     * @param drops  the drops
     * @param exp    the exp
     */
    public DungeonEntityDeathEvent(DungeonEntity<?> entity, List<DungeonDrop> drops, double exp) {
        super(entity.getDungeon());
        // Requires the entity to have been spawned, since getEntity() is read here; a
        // never-spawned DungeonEntity fails with a NullPointerException.
        this.killer = Members.getMember(entity.getEntity().getKiller());
        this.entity = entity;
        this.drops = drops;
        this.exp = exp;
    }

    /**
     * Gets killer.
     *
     * @return the killer
     */
    @Nullable
    public Member getKiller() {
        return killer;
    }

    /**
     * Gets entity.
     *
     * @return the entity
     */
    public DungeonEntity<?> getEntity() {
        return entity;
    }

    /**
     * Gets drops.
     *
     * @return the drops
     */
    public List<DungeonDrop> getDrops() {
        return drops;
    }

    /**
     * Sets drops.
     *
     * @param drops the drops
     */
    public void setDrops(List<DungeonDrop> drops) {
        this.drops = drops;
    }

    /**
     * Gets exp.
     *
     * @return the exp
     */
    public double getExp() {
        return exp;
    }

    /**
     * Sets exp.
     *
     * @param exp the exp
     */
    public void setExp(double exp) {
        this.exp = exp;
    }

    /**
     * Gets drop multiplier.
     *
     * @return the drop multiplier
     */
    public float getDropMultiplier() {
        return dropMultiplier;
    }

    /**
     * Sets drop multiplier.
     *
     * @param dropMultiplier the drop multiplier
     */
    public void setDropMultiplier(float dropMultiplier) {
        this.dropMultiplier = dropMultiplier;
    }
}
