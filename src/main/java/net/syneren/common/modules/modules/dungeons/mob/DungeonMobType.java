/*
 * Maps each dungeon mob kind to a factory for its DungeonEntity subclass. Each constant stores a
 * constructor reference, and getNewEntity calls it to build a fresh entity. It then tags that
 * entity with the constant that made it, so the entity can later tell which kind it is. CACHE
 * keeps one copy of the constant array for repeated lookups.
 */
package net.syneren.common.modules.modules.dungeons.mob;

import java.util.function.Supplier;

import net.syneren.common.modules.modules.dungeons.mob.caves.DungeonMiner;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonBabyDragon;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonGoblin;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonGolem;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonLion;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonMonkey;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonOwl;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonRaccoon;
import net.syneren.common.modules.modules.dungeons.mob.eternal.DungeonTarantula;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonAncientLion;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonChristmasElf;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonCrystaloids;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonFireDragon;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonFrogadile;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonMrCactus;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonSandyGhast;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonSlaughterSkeleton;
import net.syneren.common.modules.modules.dungeons.mob.mines.DungeonSnowCreeper;
import net.syneren.common.modules.modules.dungeons.mob.prison.DungeonDarkKnight;
import net.syneren.common.modules.modules.dungeons.mob.prison.DungeonDreadlord;
import net.syneren.common.modules.modules.dungeons.mob.prison.DungeonLavaHound;
import net.syneren.common.modules.modules.dungeons.mob.prison.DungeonSoulGuard;
import net.syneren.common.modules.modules.dungeons.mob.prison.DungeonWitch;
import net.syneren.common.modules.modules.dungeons.mob.type.zone1.DungeonBlueBerryBadger;
import net.syneren.common.modules.modules.dungeons.mob.type.zone1.DungeonLemonLizard;
import net.syneren.common.modules.modules.dungeons.mob.type.zone2.DungeonCoconutCat;
import net.syneren.common.modules.modules.dungeons.mob.type.zone2.DungeonOrangeOwl;
import net.syneren.common.modules.modules.dungeons.mob.type.zone2.DungeonPineapplePig;
import net.syneren.common.modules.modules.dungeons.mob.type.zone3.DungeonChorusCamel;
import net.syneren.common.modules.modules.dungeons.mob.type.zone3.DungeonHamburgerHorse;
import net.syneren.common.modules.modules.dungeons.mob.type.zone3.DungeonLollipopLion;
import net.syneren.common.modules.modules.dungeons.mob.type.zone4.DungeonCherryCheeta;
import net.syneren.common.modules.modules.dungeons.mob.type.zone4.DungeonTomatoTerrier;
import net.syneren.common.modules.modules.dungeons.mob.type.zone4.DungeonWaterMelonWhale;

public enum DungeonMobType {
    /**
     * Declaration order sets each constant's ordinal and its slot in CACHE, so inserting a
     * constant in the middle shifts the index of every later one; appending at the end leaves
     * existing indexes as they are.
     */
    BLUE_BARRY_BADGER(DungeonBlueBerryBadger::new),
    LEMON_LIZARD(DungeonLemonLizard::new),
    PINEAPPLE_PIG(DungeonPineapplePig::new),
    ORANGE_OWL(DungeonOrangeOwl::new),
    COCONUT_CAT(DungeonCoconutCat::new),
    HAMBURGER_HORSE(DungeonHamburgerHorse::new),
    CHORUS_CAMEL(DungeonChorusCamel::new),
    LOLLIPOP_LION(DungeonLollipopLion::new),
    CHERRY_CHEETAH(DungeonCherryCheeta::new),
    WATERMELON_WHALE(DungeonWaterMelonWhale::new),
    TOMATO_TERRIER(DungeonTomatoTerrier::new),
    BABY_DRAGON(DungeonBabyDragon::new),

    GOBLIN(DungeonGoblin::new),
    GOLEM(DungeonGolem::new),
    LION(DungeonLion::new),
    MONKEY(DungeonMonkey::new),
    OWL(DungeonOwl::new),
    RACCOON(DungeonRaccoon::new),
    TARANTULA(DungeonTarantula::new),

    // Caves
    MINER(DungeonMiner::new),

    /**
     * Written with the full package name because the simple name DungeonGolem is already imported
     * from the eternal package for GOLEM; this constant builds the caves variant instead.
     */
    GOLEM_2(net.syneren.common.modules.modules.dungeons.mob.caves.DungeonGolem::new),

    // Mines
    ANCIENT_LION(DungeonAncientLion::new),
    SNOW_CREEPER(DungeonSnowCreeper::new),
    SANDY_GHAST(DungeonSandyGhast::new),
    FROGADILE(DungeonFrogadile::new),
    FIRE_DRAGON(DungeonFireDragon::new),
    CRYSTALOIDS(DungeonCrystaloids::new),
    MR_CACTUS(DungeonMrCactus::new),
    SLAUGHTER_SKELETON(DungeonSlaughterSkeleton::new),
    CHRISTMAS_ELF(DungeonChristmasElf::new),

    // Prison
    SOUL_GUARD(DungeonSoulGuard::new),
    WITCH(DungeonWitch::new),
    LAVA_HOUND(DungeonLavaHound::new),
    DARK_KNIGHT(DungeonDarkKnight::new),
    DREADLORD(DungeonDreadlord::new),
    ;

    /**
     * Filled once from values() when the class initialises; values() returns a new array on every
     * call, so reading CACHE avoids that allocation.
     */
    public static DungeonMobType[] CACHE = values();

    /**
     * Produces a new, untagged entity on each get(); set once by the constructor and never
     * replaced.
     */
    private final Supplier<DungeonEntity<?>> entitySupplier;

    /**
     * Builds a new entity through the supplier, then calls setMobType(this) on it, so the tag is
     * applied only after construction and is not yet set while the entity's own constructor runs.
     */
    public DungeonEntity<?> getNewEntity() {
        var dungeonEntity = this.entitySupplier.get();
        dungeonEntity.setMobType(this);
        return dungeonEntity;
    }

    /**
     * Hands out the raw factory; entities made by calling get() on it directly skip the setMobType
     * step that getNewEntity performs.
     */
    public Supplier<DungeonEntity<?>> getEntitySupplier() {
        return entitySupplier;
    }

    /**
     * Called once per constant with that constant's constructor reference, for example MINER
     * passes DungeonMiner::new.
     */
    DungeonMobType(Supplier<DungeonEntity<?>> entitySupplier) {
        this.entitySupplier = entitySupplier;
    }
}
