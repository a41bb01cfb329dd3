/*
 * Catalogues the mob kinds the plugin knows, pairing each constant with a numeric id, a display
 * name, a Bukkit EntityType, a colour prefix and head textures, and builds its decorative head and
 * egg items once while the enum initialises. The early entries pass EntityType constants directly
 * and may be rewritten for the running server version. The later entries name their entity type as
 * a string resolved through EnumUtil, so their type can be null on servers that lack that entity.
 * Static helpers look constants up by id, by name or alias, by entity type or from a spawner item,
 * and filter them by an enabled flag read lazily from MobsConfig. Mutable state is shared through
 * the static CACHE, typeMap and activeMobTypes and through per-constant lazy caches for the
 * enabled flag and the prestiged head, and spawner items are delegated to Spawners.
 */
package net.syneren.common.utils.mob;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.spawners.Spawners;
import net.syneren.common.utils.EnumUtil;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Constants come in two shapes: the EntityType form with an extra egg texture (and optional
 * aliases), and the string form with only a head texture, whose constructor also marks the
 * constant as newer.
 */
public enum MobType implements Identifiable, Nameable, EntityCategory {

    // @off
    ZOMBIE(           1,  "Zombie"         , EntityType.ZOMBIE          , "&2&l", "123e4567-e89b-42d3-a456-556642440001", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDk3ZTQyNTkzNzlhMDZmMjQ4NDNjMWJiNDJmMmRmMzVjMTNmODAxYWQwNzlmNzE1YmRlZDQ4OGRiOGY1N2MzIn19fQ==", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjc3ZTZlMWFiMTc5YTNmYTNjYjQ4NzYwMmFmM2Y0NzY0M2FlZGIxNDA1Y2FlZTcxYTEzODg5OTk1MWUxNGVhNSJ9fX0="),
    /**
     * Each EntityType entry passes id, display name, entity type, colour prefix, a UUID string and
     * then two texture values, the first for the head and the second for the egg; the
     * seven-argument constructor forwards them with null aliases.
     */
    SKELETON(         2,  "Skeleton"       , EntityType.SKELETON        , "&f&l", "123e4567-e89b-42d3-a456-556642440002", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjI3OTVjM2M2ZjM2ZDY3ZGVjZjlhMzE5NWUxMjgwNDBiZWM1MjI2YjA1NWYyYjE2ZDQ2ZmExOWE5MTgwZTAyMyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzc3MDU1Y2FkYWNiYjBmOGYzNWMxZDE4YWNjMmVkODZlMGJjYzZkNzNkZGE3MWU0YzU5ZjdlYTI4YjdiMjdiNiJ9fX0="),
    SPIDER(           3,  "Spider"         , EntityType.SPIDER          , "&8&l", "123e4567-e89b-42d3-a456-556642440003", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjYxYTQ5NTQxYTgzNmFhOGY0Zjc2ZTBkNGNiMmZmMDQ4ODhjNjJmOTQxMWVhMTBjYmFjZjFmMmE1NDQyNDI0MCJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWQ1OWFhNzhjYjdlOWI2Y2E2ZmVlNDEyMTMyOTA1OWRkNjhhZmRkYzBjOGI1M2E5MDZiNzk1Mzk5NGU4YTc2In19fQ=="),
    BLAZE(            4,  "Blaze"          , EntityType.BLAZE           , "&6&l", "123e4567-e89b-42d3-a456-556642440004", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDA2ZTM0MmY5MGVjNTM4YWFhMTU1MmIyMjRmMjY0YTA0MDg0MDkwMmUxMjZkOTFlY2U2MTM5YWE1YjNjN2NjMyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTMzYWNhZTZlMDc1YTU3OGNjZmM3ZGMyZDVhMTVkYmNjZmE4ZjU5YzYwOWY5NzAzODg5ZWY1NGM3NDJjNTYifX19"),
    /**
     * The only entry with aliases, so getByName also finds it by "Pig Zombie" or "PigZombie". On
     * servers newer than v1_8_R3 the constructor replaces its name, type, colour, uuid and skin
     * with the Zombie Piglin values but keeps this alias array and the constant name PIGMAN.
     */
    PIGMAN(           5,  "Pigman"         , new String[]{"Pig Zombie"}, EntityType.PIG_ZOMBIE      , "&d&l", "123e4567-e89b-42d3-a456-556642440005", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTE2ZDE2N2M1NzQ0ZWQxNGViYzAyZjQ0N2YzMjYxNDA1OTM2MmI3ZDJlY2I4MDhmZjA2MTY1ZDJjMzQzYmVmMiJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWY3ZGU5ZmFmYThmY2I3N2Q1OTQ0ZTYyOGI3MjA0MmI5Zjc5ODhkZTQzZTQyMjk4M2M3OGQzNzYyZDZkNyJ9fX0="),
    CREEPER(          6,  "Creeper"        , EntityType.CREEPER         , "&a&l", "123e4567-e89b-42d3-a456-556642440006", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmE1ZTk1NzM1YTNmMzc3MmIxYjQ4NWUxNTAyODA3YWUzOTZhNzJjNjFiZmQzNmFiNDFmYTcxYmVjMmY2NGFhMiJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODdjNjNkOTA3OWI3NWY5MDk3OTc4M2NmMDdjYTcyNmY2NWUzMDI0NDE1YWM2MjJhN2M5MDZjZDI1MDgyYWYifX19"),
    ENDERMAN(         7,  "Enderman"       , EntityType.ENDERMAN        , "&5&l", "123e4567-e89b-42d3-a456-556642440007", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWIwOWEzNzUyNTEwZTkxNGIwYmRjOTA5NmIzOTJiYjM1OWY3YThlOGE5NTY2YTAyZTdmNjZmYWZmOGQ2Zjg5ZSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzdjMGQwMTBkZDBlNTEyZmZlYTEwOGQ3YzVmZTY5ZDU3NmMzMWVjMjY2Yzg4NGI1MWVjMGIyOGNjNDU3In19fQ=="),
    CAVE_SPIDER(      8,  "Cave Spider"    , EntityType.CAVE_SPIDER     , "&4&l", "123e4567-e89b-42d3-a456-556642440008", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzdiMDcwNjNhNjg3NGZhM2UyMjU0OGUwMjA2MmJkNzMzYzI1ODg1OTI5ODA5NjI0MTgwYWViYjg1MTU1N2Y2YSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTY2MTcxMzEyNTBlNTc4MzMzYTQ0MWZkZjRhNWI4YzYyMTYzNjQwYTlkMDZjZDY3ZGI4OTAzMWQwM2FjY2Y2In19fQ=="),
    WITCH(            9,  "Witch"          , EntityType.WITCH           , "&2&l", "123e4567-e89b-42d3-a456-556642440009", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjBhNDY3OTliNmNlNGI3ZTI5YThkZWY5ZjU0ZjMwY2M3MDI1ZTk2MzIxNjI1ZjJhYjQwYTlkNzBiODQzNmIyMSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWZiZGNlZWY3NzNkOTU5YjQ5ZGRkOTYxNWY0MjY5YzE3NmUyMzE1NGQ0NTc1MjY2NzQyOGRjNGUzZmQ0ZCJ9fX0="),
    COW(              10, "Cow"            , EntityType.COW             , "&6&l", "123e4567-e89b-42d3-a456-556642440010", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDBlNGU2ZmJmNWYzZGNmOTQ0MjJhMWYzMTk0NDhmMTUyMzY5ZDE3OWRiZmJjZGYwMGU1YmZlODQ5NWZhOTc3In19fQ==", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTQxOWYxNWZmNTRkYWU1ZDA0MGY5YjlkOGViMmE4OTg5ZTY3NjcxMDkyMmEwY2ExNjRkYTYxM2NhNjFlOSJ9fX0="),
    SHEEP(            11, "Sheep"          , EntityType.SHEEP           , "&f&l", "123e4567-e89b-42d3-a456-556642440011", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2NhMzhjY2Y0MTdlOTljYTlkNDdlZWIxNWE4YTMwZWRiMTUwN2FhNTJiNjc4YzIyMGM3MTdjNDc0YWE2ZmUzZSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmY0ODFmNzczNDdmZTU5YzA4MzY2NWM5ZWZiYjQ5MDcxZDQ5M2VhMjAyNzQ1NGFlZTg3NzM1ZDYzYmYzYiJ9fX0="),
    CHICKEN(          12, "Chicken"        , EntityType.CHICKEN         , "&f&l", "123e4567-e89b-42d3-a456-556642440012", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTE2YjhlOTgzODljNTQxYmIzNjQ1Mzg1MGJjYmQxZjdiYzVhNTdkYTYyZGNjNTA1MDYwNDA5NzM3ZWM1YjcyYSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDQyOWZmMWQyMDE1Y2IxMTM5ODQ3MWJiMmY4OTVmN2I0YzNjY2VjMjAxZTRhZDdhODZmZjI0Yjc0NDg3OGMifX19"),
    PIG(              13, "Pig"            , EntityType.PIG             , "&d&l", "123e4567-e89b-42d3-a456-556642440013", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTU2MmEzN2I4NzFmOTY0YmZjM2UxMzExZWE2NzJhYWEwMzk4NGE1ZGM0NzIxNTRhMzRkYzI1YWYxNTdlMzgyYiJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTI3YWQ1MWRkNzczYjcyZGNhMWMxM2U2ZjM1NDdhODMxODFhYWQ5MTE2NTI4Mjk5OWJiZGYxM2EzYjNjOSJ9fX0="),
    SLIME(	          14, "Slime"          , EntityType.SLIME           , "&a&l", "123e4567-e89b-42d3-a456-556642440014", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODZjMjdiMDEzZjFiZjMzNDQ4NjllODFlNWM2MTAwMjdiYzQ1ZWM1Yjc5NTE0ZmRjOTZlMDFkZjFiN2UzYTM4NyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTMzMGFmMTdmODUxMmVkM2I0OWU3OGJjYTdlZjJkODNmMmRjMWU1OThhOGNiNTQyZWNjM2I2YmVjZWU5ZjU3In19fQ=="),
    IRON_GOLEM(       15, "Iron Golem"     , EntityType.IRON_GOLEM      , "&7&l", "123e4567-e89b-42d3-a456-556642440015", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWM2Y2Q3MjAyYzM0ZTc4ZjMwNzMwOTAzNDlmN2Q5NzNiMjg4YWY1ZTViNzMzNGRkMjQ5MDEwYjNmMjcwNzhmOSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjkxYWJjYWI3YTIwYjI4MTk1YzBmMTc4NmRiMjhjNzY3MGMyOTc5MjQzZGU3MTcwM2IwNGU5ZDkzZjU5YWE4ZCJ9fX0="),
    SILVERFISH(       16, "Silverfish"     , EntityType.SILVERFISH      , "&7&l", "123e4567-e89b-42d3-a456-556642440016", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjY2NDIyNWY0MjhkNjI5Y2ZiYmVjZTFiZWM0Yzk3MDk1ZjcwYzhhMTJiZDcyZDEyYmFjZjZmOTcwZTExODk4NyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDA2MzEwYTg5NTJiMjY1YzZlNmJlZDQzNDgyMzlkZGVhOGU1NDgyYzhjNjhiZTZmZmY5ODFiYTgwNTZiZjJlIn19fQ=="),
    MAGMA_CUBE(       17, "Magma Cube"     , EntityType.MAGMA_CUBE      , "&c&l", "123e4567-e89b-42d3-a456-556642440017", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDkwZDYxZThjZTk1MTFhMGEyYjVlYTI3NDJjYjFlZjM2MTMxMzgwZWQ0MTI5ZTFiMTYzY2U4ZmYwMDBkZThlYSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTE4NTY1N2MzOGFjZGQ4Zjk1ZTFkMmNkMTExNWJiMGYxMTEzOWFkMmIzY2U0NDIyNjdlNjk3MDZkOTE2ZSJ9fX0="),
    MUSHROOM_COW(     18, "Mushroom Cow"   , EntityType.MUSHROOM_COW    , "&c&l", "123e4567-e89b-42d3-a456-556642440018", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTIzY2ZjNTU4MjQ1NGZjZjk5MDZmODQxZmRhMmNjNmFlODk2Y2Y0NTU4MjFjNGFkYTE5OThkZTcwODc3Y2M4NiJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDFiM2IwMmUzNmFlOTg1MGRmMjVhYTA5YzJjYTVhMTdiOWM2NjE2Y2U1M2UwYjE0MWFkMzYwYjZjNjdjIn19fQ=="),
    VILLAGER(         19, "Villager"       , EntityType.VILLAGER        , "&f&l", "123e4567-e89b-42d3-a456-556642440019", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjRiZDgzMjgxM2FjMzhlNjg2NDg5MzhkN2EzMmY2YmEyOTgwMWFhZjMxNzQwNDM2N2YyMTRiNzhiNGQ0NzU0YyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjNiMzY0MjVjYmZhNDhlNDY4NGM4ZTFhNzE0Nzc5MTllMGE0NmI2MTM1MTFhODQzNmM3NzViMTVmNTYxNSJ9fX0="),
    WOLF(             20, "Wolf"           , EntityType.WOLF            , "&7&l", "123e4567-e89b-42d3-a456-556642440020", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjlkMWQzMTEzZWM0M2FjMjk2MWRkNTlmMjgxNzVmYjQ3MTg4NzNjNmM0NDhkZmNhODcyMjMxN2Q2NyJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDM5OWM5NzNkNjQ5NmQxZDI1ODQ5MmMyOGQ0Yzk1OTU2YWMzYTI1Mzc2MmJmMTVmNzY0NGFmMWY1NzI4ZGQifX19"),
    OCELOT(           21, "Ocelot"         , EntityType.OCELOT          , "&e&l", "123e4567-e89b-42d3-a456-556642440021", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTY1N2NkNWMyOTg5ZmY5NzU3MGZlYzRkZGNkYzY5MjZhNjhhMzM5MzI1MGMxYmUxZjBiMTE0YTFkYjEifX19", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjIxNTRlMzg1ZjljY2IxODdiNTNjZjI5MGZlOWEyNGY5OGM3ZDU4M2MzNjg5ODZjNzgwNmMzMTJjM2YyOWQ3OSJ9fX0="),
    RABBIT(           22, "Rabbit"         , EntityType.RABBIT          , "&7&l", "123e4567-e89b-42d3-a456-556642440022", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmZlY2M2YjVlNmVhNWNlZDc0YzQ2ZTc2MjdiZTNmMDgyNjMyN2ZiYTI2Mzg2YzZjYzc4NjMzNzJlOWJjIn19fQ==", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjNlMDZlZDg4MDkyNDNlMzE3MzkzZjYxNjI2NzliMmMxZmU2OTExZWRhMmQzMGNiOTljZmM4MmQzNDdjYiJ9fX0="),
    ENDERMITE(        23, "Endermite"      , EntityType.ENDERMITE       , "&d&l", "123e4567-e89b-42d3-a456-556642440023", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWExYTA4MzFhYTAzYWZiNDIxMmFkY2JiMjRlNWRmYWE3ZjQ3NmExMTczZmNlMjU5ZWY3NWE4NTg1NSJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2JlYWM1MDFlOTdkYjFjYzAzNTI4N2QwNjhhOGViNTM4ZTU1ZWY4MDJmNWNjYTI1NjgzOTMzYTI0MzEzNmMifX19"),
    SQUID(            24, "Squid"          , EntityType.SQUID           , "&b&l", "123e4567-e89b-42d3-a456-556642440024", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMDE0MzNiZTI0MjM2NmFmMTI2ZGE0MzRiODczNWRmMWViNWIzY2IyY2VkZTM5MTQ1OTc0ZTljNDgzNjA3YmFjIn19fQ==", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDQ5MDg4ODYxZmMxZTE0YjYwNWE1MTU0ZDc5ZmE3ZGQ2NWUwNDFhNWM2MzVkMjQ3NDRiM2UxNTI1MzUifX19"),
    GUARDIAN(         25, "Guardian"       , EntityType.GUARDIAN        , "&9&l", "123e4567-e89b-42d3-a456-556642440025", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTBiZjM0YTcxZTc3MTViNmJhNTJkNWRkMWJhZTVjYjg1Zjc3M2RjOWIwZDQ1N2I0YmZjNWY5ZGQzY2M3Yzk0In19fQ=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmUxMTlhYWE0OTk5NjQ4YTc1Yjk3OGVmYWZhOTdlZGFiMWNkY2ExZmYxZDgzMDFiYTYxY2RjMmRiMTYwNmUyMiJ9fX0="),
    HORSE(            26, "Horse"          , EntityType.HORSE           , "&6&l", "123e4567-e89b-42d3-a456-556642440026", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmU3OGM0NzYyNjc0ZGRlOGIxYTVhMWU4NzNiMzNmMjhlMTNlN2MxMDJiMTkzZjY4MzU0OWIzOGRjNzBlMCJ9fX0=", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWM2ZDVhYmJmNjhjY2IyMzg2YmYxNmFmMjVhYzM4ZDhiNzdiYjBlMDQzMTUyNDYxYmQ5N2YzZjYzMGRiYjhiYyJ9fX0="),
    GHAST(            27, "Ghast"          , EntityType.GHAST           , "&f&l", "123e4567-e89b-42d3-a456-556642440027", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGI2YTcyMTM4ZDY5ZmJiZDJmZWEzZmEyNTFjYWJkODcxNTJlNGYxYzk3ZTVmOTg2YmY2ODU1NzFkYjNjYzAifX19", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzQ0MmMyMjhmMDk5ZmRmYzFjNmI0NmRmYzgwYjI1MmQ4MWY3ZmIxNzM5ZGViMTZlZTdhNTk3YzE3ZjdjOSJ9fX0="),
    WITHER(           28, "Wither"         , EntityType.WITHER          , "&8&l", "123e4567-e89b-42d3-a456-556642440028", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2RmNzRlMzIzZWQ0MTQzNjk2NWY1YzU3ZGRmMjgxNWQ1MzMyZmU5OTllNjhmYmI5ZDZjZjVjOGJkNDEzOWYifX19", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzM3MjIzZDAxOTA2YWI2M2FmMWExNTk4ODM0M2I4NjM3ZTg1OTMwYjkwNWMzNTEyNWI1NDViMzk4YzU5ZTFjNSJ9fX0="),
    SNOWMAN(          29, "Snowman"        , EntityType.SNOWMAN         , "&f&l", "123e4567-e89b-42d3-a456-556642440029", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmVjNDE1ZDcwMmYzMjkyYTgyZjE0NzFjODc5NGNmNjMxMjJkNDQ5ZDI4YWI4ODZkNGRjNThmYWZkNjYifX19", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWE4MzlkODI1NmM4MWNmMWRiOGRhOGZmM2Y3YjgwY2NlMmY4NjViODBjOWY2NmFlYTUzNDBlNjk3ZWEzZTIxOSJ9fX0="),
    /**
     * From here on entries use the six-argument string constructor: the third value is an entity
     * type name looked up at runtime, and no egg texture is given. Id 30 is not used by any
     * constant, so getById(30) returns null.
     */
    BEE(              31, "Bee"            , "BEE"                      , "&8&l", "123e4567-e89b-42d3-a456-556642440031", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTQ3MzIyZjgzMWUzYzE2OGNmYmQzZTI4ZmU5MjUxNDRiMjYxZTc5ZWIzOWM3NzEzNDlmYWM1NWE4MTI2NDczIn19fQ=="),
    DOLPHIN(          32, "Dolphin"        , "DOLPHIN"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440032", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGU5Njg4Yjk1MGQ4ODBiNTViN2FhMmNmY2Q3NmU1YTBmYTk0YWFjNmQxNmY3OGU4MzNmNzQ0M2VhMjlmZWQzIn19fQ=="),
    DONKEY(           33, "Donkey"         , "DONKEY"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440033", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjNhOTc2YzA0N2Y0MTJlYmM1Y2IxOTcxMzFlYmVmMzBjMDA0YzBmYWY0OWQ4ZGQ0MTA1ZmNhMTIwN2VkYWZmMyJ9fX0="),
    DROWNED(          34, "Drowned"        , "DROWNED"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440034", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzNmN2NjZjYxZGJjM2Y5ZmU5YTYzMzNjZGUwYzBlMTQzOTllYjJlZWE3MWQzNGNmMjIzYjNhY2UyMjA1MSJ9fX0="),
    EVOKER(           35, "Evoker"         , "EVOKER"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440035", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDk1NDEzNWRjODIyMTM5NzhkYjQ3ODc3OGFlMTIxMzU5MWI5M2QyMjhkMzZkZDU0ZjFlYTFkYTQ4ZTdjYmE2In19fQ=="),
    FOX(              36, "Fox"            , "FOX"                      , "&8&l", "123e4567-e89b-42d3-a456-556642440036", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDg5NTRhNDJlNjllMDg4MWFlNmQyNGQ0MjgxNDU5YzE0NGEwZDVhOTY4YWVkMzVkNmQzZDczYTNjNjVkMjZhIn19fQ=="),
    HUSK(             37, "Husk"           , "HUSK"                     , "&8&l", "123e4567-e89b-42d3-a456-556642440037", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDY3NGM2M2M4ZGI1ZjRjYTYyOGQ2OWEzYjFmOGEzNmUyOWQ4ZmQ3NzVlMWE2YmRiNmNhYmI0YmU0ZGIxMjEifX19"),
    ILLUSIONER(       38, "Illusioner"     , "ILLUSIONER"               , "&8&l", "123e4567-e89b-42d3-a456-556642440038", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmYyODgyZGQwOTcyM2U0N2MwYWI5NjYzZWFiMDgzZDZhNTk2OTI3MzcwNjExMGM4MjkxMGU2MWJmOGE4ZjA3ZSJ9fX0="),
    LLAMA(            39, "LLama"          , "LLAMA"                    , "&8&l", "123e4567-e89b-42d3-a456-556642440039", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODNkOWI1OTE1OTEyZmZjMmI4NTc2MWQ2YWRjYjQyOGE4MTJmOWI4M2ZmNjM0ZTMzMTE2MmNlNDZjOTllOSJ9fX0="),
    PANDA(            40, "Panda"          , "PANDA"                    , "&8&l", "123e4567-e89b-42d3-a456-556642440040", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGNhMDk2ZWVhNTA2MzAxYmVhNmQ0YjE3ZWUxNjA1NjI1YTZmNTA4MmM3MWY3NGE2MzljYzk0MDQzOWY0NzE2NiJ9fX0"),
    PARROT(           41, "Parrot"         , "PARROT"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440041", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWRmNGIzNDAxYTRkMDZhZDY2YWM4YjVjNGQxODk2MThhZTYxN2Y5YzE0MzA3MWM4YWMzOWE1NjNjZjRlNDIwOCJ9fX0="),
    PHANTOM(          42, "Phantom"        , "PHANTOM"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440042", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzQ2ODMwZGE1ZjgzYTNhYWVkODM4YTk5MTU2YWQ3ODFhNzg5Y2ZjZjEzZTI1YmVlZjdmNTRhODZlNGZhNCJ9fX0="),
    PIGLIN(           43, "Piglin"         , "PIGLIN"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440043", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWYxODEwN2QyNzVmMWNiM2E5Zjk3M2U1OTI4ZDU4NzlmYTQwMzI4ZmYzMjU4MDU0ZGI2ZGQzZTdjMGNhNjMzMCJ9fX0="),
    PILLAGER(         44, "Pillager"       , "PILLAGER"                 , "&8&l", "123e4567-e89b-42d3-a456-556642440044", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGFlZTZiYjM3Y2JmYzkyYjBkODZkYjVhZGE0NzkwYzY0ZmY0NDY4ZDY4Yjg0OTQyZmRlMDQ0MDVlOGVmNTMzMyJ9fX0="),
    POLAR_BEAR(       45, "Polar Bear"     , "POLAR_BEAR"               , "&8&l", "123e4567-e89b-42d3-a456-556642440045", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2Q1ZDYwYTRkNzBlYzEzNmE2NTg1MDdjZTgyZTM0NDNjZGFhMzk1OGQ3ZmNhM2Q5Mzc2NTE3YzdkYjRlNjk1ZCJ9fX0="),
    RAVAGER(          46, "Ravager"        , "RAVAGER"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440046", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2QyMGJmNTJlYzM5MGEwNzk5Mjk5MTg0ZmM2NzhiZjg0Y2Y3MzJiYjFiZDc4ZmQxYzRiNDQxODU4ZjAyMzVhOCJ9fX0="),
    STRIDER(          47, "Strider"        , "STRIDER"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440047", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMThhOWFkZjc4MGVjN2RkNDYyNWM5YzA3NzkwNTJlNmExNWE0NTE4NjY2MjM1MTFlNGM4MmU5NjU1NzE0YjNjMSJ9fX0="),
    STRAY(            48, "Stray"          , "STRAY"                    , "&8&l", "123e4567-e89b-42d3-a456-556642440048", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmM1MDk3OTE2YmMwNTY1ZDMwNjAxYzBlZWJmZWIyODcyNzdhMzRlODY3YjRlYTQzYzYzODE5ZDUzZTg5ZWRlNyJ9fX0="),
    SKELETON_HORSE(   49, "Skeleton Horse" , "SKELETON_HORSE"           , "&8&l", "123e4567-e89b-42d3-a456-556642440049", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDdlZmZjZTM1MTMyYzg2ZmY3MmJjYWU3N2RmYmIxZDIyNTg3ZTk0ZGYzY2JjMjU3MGVkMTdjZjg5NzNhIn19fQ=="),
    VEX(              50, "Vex"            , "VEX"                      , "&8&l", "123e4567-e89b-42d3-a456-556642440050", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzJlYzVhNTE2NjE3ZmYxNTczY2QyZjlkNWYzOTY5ZjU2ZDU1NzVjNGZmNGVmZWZhYmQyYTE4ZGM3YWI5OGNkIn19fQ=="),
    TURTLE(           51, "Turtle"         , "TURTLE"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440051", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMGE0MDUwZTdhYWNjNDUzOTIwMjY1OGZkYzMzOWRkMTgyZDdlMzIyZjlmYmNjNGQ1Zjk5YjU3MThhIn19fQ=="),
    VINDICATOR(       52, "Vindicator"     , "VINDICATOR"               , "&8&l", "123e4567-e89b-42d3-a456-556642440052", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGY2ZmI4OWQxYzYzMWJkN2U3OWZlMTg1YmExYTY3MDU0MjVmNWMzMWE1ZmY2MjY1MjFlMzk1ZDRhNmY3ZTIifX19"),
    WANDERING_TRADER( 53, "Wandering Trader", "WANDERING_TRADER"         , "&8&l", "123e4567-e89b-42d3-a456-556642440053", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWYxMzc5YTgyMjkwZDdhYmUxZWZhYWJiYzcwNzEwZmYyZWMwMmRkMzRhZGUzODZiYzAwYzkzMGM0NjFjZjkzMiJ9fX0="),
    ZOGLIN(           54, "Zoglin"         , "ZOGLIN"                   , "&8&l", "123e4567-e89b-42d3-a456-556642440054", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2M4YzdjNWQwNTU2Y2Q2NjI5NzE2ZTM5MTg4YjIxZTdjMDQ3NzQ3OWYyNDI1ODdiZjE5ZTBiYzc2YjMyMjU1MSJ9fX0="),
    ZOMBIE_HORSE(     55, "Zombie Horse"   , "ZOMBIE_HORSE"             , "&8&l", "123e4567-e89b-42d3-a456-556642440055", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjg5NmExZGJkZTFhMTk1NDBjZTczMzZjNmM5NGY1OTY1MmFhOThiYjEwNjhiMmVmOGM4ZmE2ZWY4NTgwNGY1NyJ9fX0="),
    ZOMBIE_VILLAGER(  56, "Zombie Villager", "ZOMBIE_VILLAGER"          , "&8&l", "123e4567-e89b-42d3-a456-556642440056", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTVlMDhhODc3NmMxNzY0YzNmZTZhNmRkZDQxMmRmY2I4N2Y0MTMzMWRhZDQ3OWFjOTZjMjFkZjRiZjNhYzg5YyJ9fX0="),
    /**
     * Its uuid and skin strings are identical to the ones the constructor substitutes into PIGMAN
     * on newer servers, so on those versions the two constants share an entity type and a head
     * texture.
     */
    ZOMBIFIED_PIGLIN(57, "Zombie Piglin"  , "ZOMBIFIED_PIGLIN"         , "&8&l", "123e4567-e89b-42d3-a456-556642440037", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTkzNTg0MmFmNzY5MzgwZjc4ZThiOGE4OGQxZWE2Y2EyODA3YzFlNTY5M2MyY2Y3OTc0NTY2MjA4MzNlOTM2ZiJ9fX0="),
    AXOLOTL(          58, "Axolotl"        , "AXOLOTL"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440058", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2I4M2EzOGE0NThjM2NjYTA3NjFlMmM4MjEwYzZmNWQyZjMzODBlODYwZDUwZDJmNDc1NjUxNmEyNjQyNjE3ZCJ9fX0"),
    GOAT(             59, "Goat"           , "GOAT"                     , "&8&l", "123e4567-e89b-42d3-a456-556642440059", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmJjNDM4ZmMxZmJiYWVhMjI4OWFhYmVjZWRkM2ZkZjI2OWRkYzk3OWJmOGI1YzZhOGZjNGJiOGRjZDRlMWZlIn19fQ"),
    GLOW_SQUID(       60, "Glow Squid"     , "GLOW_SQUID"               , "&8&l", "123e4567-e89b-42d3-a456-556642440060", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmVjZDBiNWViNmIzODRkYjA3NmQ4NDQ2MDY1MjAyOTU5ZGRkZmYwMTYxZTBkNzIzYjNkZjBjYzU4NmQxNmJiZCJ9fX0="),
    ENDER_DRAGON(     61, "Ender Dragon"   , "ENDER_DRAGON"             , "&5&l", "123e4567-e89b-42d3-a456-556642440061", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmZjZGFlNTg2YjUyNDAzYjkyYjE4NTdlZTQzMzFiYWM2MzZhZjA4YmFiOTJiYTU3NTBhNTRhODMzMzFhNjM1MyJ9fX0="),
    BAT(              62, "Bat"            , "BAT"                      , "&8&l", "123e4567-e89b-42d3-a456-556642440062", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWU5OWRlZWY5MTlkYjY2YWMyYmQyOGQ2MzAyNzU2Y2NkNTdjN2Y4YjEyYjlkY2E4ZjQxYzNlMGEwNGFjMWNjIn19fQ=="),
    SHULKER(          63, "Shulker"        , "SHULKER"                  , "&d&l", "123e4567-e89b-42d3-a456-556642440063", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTM3YTI5NGY2YjdiNGJhNDM3ZTVjYjM1ZmIyMGY0Njc5MmU3YWMwYTQ5MGE2NjEzMmE1NTcxMjRlYzVmOTk3YSJ9fX0="),
    COD(              64, "Cod"            , "COD"                      , "&6&l", "123e4567-e89b-42d3-a456-556642440064", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzg5MmQ3ZGQ2YWFkZjM1Zjg2ZGEyN2ZiNjNkYTRlZGRhMjExZGY5NmQyODI5ZjY5MTQ2MmE0ZmIxY2FiMCJ9fX0="),
    SALMON(           65, "Salmon"         , "SALMON"                   , "&c&l", "123e4567-e89b-42d3-a456-556642440065", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjBlYTlhMjIzNjIwY2RiNTRiMzU3NDEzZDQzYmQ4OWM0MDA4YmNhNmEyMjdmM2I3ZGI5N2Y3NzMzZWFkNWZjZiJ9fX0="),
    PUFFERFISH(       66, "Pufferfish"     , "PUFFERFISH"               , "&e&l", "123e4567-e89b-42d3-a456-556642440066", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTcxNTI4NzZiYzNhOTZkZDJhMjI5OTI0NWVkYjNiZWVmNjQ3YzhhNTZhYzg4NTNhNjg3YzNlN2I1ZDhiYiJ9fX0="),
    TROPICAL_FISH(    67, "Tropical Fish"  , "TROPICAL_FISH"            , "&6&l", "123e4567-e89b-42d3-a456-556642440067", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDZkZDVlNmFkZGI1NmFjYmM2OTRlYTRiYTU5MjNiMWIyNTY4ODE3OGZlZmZhNzIyOTAyOTllMjUwNWM5NzI4MSJ9fX0="),
    CAT(			  68, "Cat"  		   , "CAT"                      , "&e&l", "123e4567-e89b-42d3-a456-556642440068", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmY0MGM3NDYyNjBlZjkxYzk2YjI3MTU5Nzk1ZTg3MTkxYWU3Y2UzZDVmNzY3YmY4Yzc0ZmFhZDk2ODlhZjI1ZCJ9fX0="),
    TRADER_LLAMA(     69, "Trader Llama"   , "TRADER_LLAMA"             , "&6&l", "123e4567-e89b-42d3-a456-556642440069", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjc2MjQzOTQyMTUyOWUzNDljMGNhYjBmZDQwYzAzZTRiY2E4YjE3ZDMzOTUwZDgyMjRhM2YzYThhOWQ1ZmQ0NCJ9fX0="),
    HOGLIN(           70, "Hoglin"         , "HOGLIN"                   , "&d&l", "123e4567-e89b-42d3-a456-556642440070", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWJiOWJjMGYwMWRiZDc2MmEwOGQ5ZTc3YzA4MDY5ZWQ3Yzk1MzY0YWEzMGNhMTA3MjIwODU2MWI3MzBlOGQ3NSJ9fX0="),
    PIGLIN_BRUTE(     71, "Pgilin Brute"   , "PIGLIN_BRUTE"             , "&d&l", "123e4567-e89b-42d3-a456-556642440071", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2UzMDBlOTAyNzM0OWM0OTA3NDk3NDM4YmFjMjllM2E0Yzg3YTg0OGM1MGIzNGMyMTI0MjcyN2I1N2Y0ZTFjZiJ9fX0="),
    ALLAY(            72, "Allay"          , "ALLAY"                    , "&a&l", "123e4567-e89b-42d3-a456-556642440072", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmVlYTg0NWNjMGI1OGZmNzYzZGVjZmZlMTFjZDFjODQ1YzVkMDljM2IwNGZlODBiMDY2M2RhNWM3YzY5OWViMyJ9fX0="),
    FROG(             73, "Frog"           , "FROG"                     , "&2&l", "123e4567-e89b-42d3-a456-556642440073", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2U2MmU4YTA0OGQwNDBlYjA1MzNiYTI2YTg2NmNkOWMyZDA5MjhjOTMxYzUwYjQ0ODJhYzNhMzI2MWZhYjZmMCJ9fX0="),
    TADPOLE(          74, "Tadpole"        , "TADPOLE"                  , "&8&l", "123e4567-e89b-42d3-a456-556642440074", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTg3MDM1ZjUzNTIzMzRjMmNiYTZhYzRjNjVjMmI5MDU5NzM5ZDZkMGU4MzljMWRkOThkNzVkMmU3Nzk1Nzg0NyJ9fX0="),
    WARDEN(           75, "Warden"         , "WARDEN"                   , "&3&l", "123e4567-e89b-42d3-a456-556642440075", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzNmYWJkZGRlZDQ0ZDBmYTE2YTQ4NmRkNTQwODY5Nzc5ZWY0MmY5YzNkODgyMDA1MDllYTAwMmM5ZWYxZWQ0MCJ9fX0="),
    ELDER_GUARDIAN(   76, "Elder Guardian" , "ELDER_GUARDIAN"           , "&f&l", "123e4567-e89b-42d3-a456-556642440076", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWM3OTc0ODJhMTRiZmNiODc3MjU3Y2IyY2ZmMWI2ZTZhOGI4NDEzMzM2ZmZiNGMyOWE2MTM5Mjc4YjQzNmIifX19");
    //@formatter:on

    public static String PRESTIGED_TEXT = "Epic";
    /**
     * Snapshot of values() taken once and used by every static lookup. Enum constants are
     * constructed before this and the other static fields are assigned, so no constructor can read
     * CACHE, typeMap or activeMobTypes; they are still null at that point.
     */
    public static MobType[] CACHE = values();

    /**
     * Lazily filled lookup cache for getByEntityType; entries are only added on a successful scan,
     * so types with no matching constant are rescanned on every call.
     */
    public final static EnumMap<EntityType, MobType> typeMap = new EnumMap<>(EntityType.class);

    /**
     * Numeric id matched by getById; the shown constants use unique values from 1 to 76 with 30
     * skipped.
     */
    private final int id;

    /**
     * Display name used in item names, lore and getByName; distinct from the enum constant name,
     * which is what isActive uses as the config key.
     */
    private final String name;
    /**
     * Alternative search names; null for every constant except those built through the
     * alias-taking constructor with a non-null array, which here is only PIGMAN.
     */
    private final String[] aliases;

    /**
     * May be null for string-form constants whose name EnumUtil cannot resolve on the running
     * server; getActiveMobTypes, getAllCollectibleMobHeads and getByName all guard against that.
     */
    private final EntityType type;

    /**
     * eggSkin stays null for every string-form constant and for PIGMAN after its newer-server
     * swap.
     */
    private final String skin, eggSkin;

    /**
     * Colour prefix placed directly in front of the display name when the head and prestiged head
     * names are built.
     */
    private final String color;
    /**
     * Both items are built once in the constructor and handed out directly by getHead and getEgg;
     * the amount-taking getters clone before changing the stack size.
     */
    private final ItemStack head, egg;

    /**
     * Set only when a UUID string was given and the head is a player head with a non-MHF_ skin;
     * the mob skulls used for creeper, skeleton and zombie leave it null.
     */
    private UUID uuid;

    /**
     * Lazily built by getPrestigedHead; getEpicHead returns null until that has run once.
     */
    private ItemStack epicHead;
    /**
     * Tri-state cache: null means the config has not been read yet, after which it holds the value
     * isActive loaded and is never reread.
     */
    private Boolean active;

    /**
     * True only for constants made by the string constructor; the EntityType constructor leaves it
     * at the default false.
     */
    private boolean newer;

    /**
     * Shared, mutable set returned as-is by getActiveMobTypes, so callers that modify it change
     * what later callers see.
     */
    public static Set<MobType> activeMobTypes = EnumSet.noneOf(MobType.class);

    /**
     * Fills activeMobTypes on the first call and returns the same set afterwards. The fill is
     * skipped whenever the set is non-empty, so if no constant is active the scan repeats on every
     * call, and a set that was once filled is not rebuilt when configuration changes.
     */
    public static Set<MobType> getActiveMobTypes() {
        if (activeMobTypes.isEmpty()) {
            for (MobType mobType : CACHE) {
                // isActive is called first, so this loop also triggers the per-constant config
                // read for each constant, even those whose type is null.
                if (mobType.isActive() && mobType.getType() != null) {
                    activeMobTypes.add(mobType);
                }
            }
        }
        return activeMobTypes;
    }

    /**
     * String-form constructor. name and color are assigned before the head is built because
     * setName reads them through getName and getColor; moving those assignments below the builder
     * would put the word "null" into the item name.
     */
    MobType(int id, String name, String entityType, String color, String uuid, String skin) {

        this.id = id;
        this.name = name;

        // Upper-cases with Locale.ROOT so the lookup key does not depend on the server's default
        // locale; a null result is kept rather than treated as an error.
        this.type = EnumUtil
                .getEntityType(entityType.toUpperCase(Locale.ROOT));

        // String-form constants never have aliases, so getByName can match them only by constant
        // name, entity type name or display name.
        aliases = null;
        this.color = color;
        this.skin = skin;
        this.eggSkin = null;

        // Records that this constant came from the string form, as reported by isNewer.
        newer = true;

        // Logged only on servers above v1_8_R3, since on older ones many of these entity names are
        // expected not to exist.
        if (type == null && NMSVersion.isGreaterThan(NMSVersion.v1_8_R3))
            Logger.debug("EntityType cannot be found for " + name);
        
        // Build head and egg of the Mob
        ItemBuilder head = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHeadStack())
                .setName(getColor() + getName() + " Head")
                .addLoreLines("", "&e*&f Type:&e " + getName());

        // The egg is a plain player-head stack here; no texture is applied to it in this
        // constructor.
        ItemBuilder egg = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHeadStack());

        // Skins starting with "MHF_" are applied as a skull owner name; any other skin goes
        // through setSkullOwnerNMS, with the parsed UUID when one was supplied.
        if (skin.startsWith("MHF_")) {
            head.setSkullOwner(skin);
        } else if (uuid == null) {
            head.setSkullOwnerNMS(skin);
        } else {
            // UUID.fromString throws IllegalArgumentException on a malformed string, which would
            // abort initialisation of the whole enum.
            this.uuid = UUID.fromString(uuid);
            head.setSkullOwnerNMS(skin, this.uuid);
        }

        // toItemStack is called after all skull settings so the stored items carry the texture.
        this.head = head.toItemStack();
        this.egg = egg.toItemStack();
    }

    /**
     * Seven-argument EntityType form used by every entry without aliases; it delegates with a null
     * alias array.
     */
    MobType(int id, String name, EntityType type, String color, String uuid, String skin,
            String eggSkin) {
        this(id, name, null, type, color, uuid, skin, eggSkin);
    }

    /**
     * Full EntityType constructor. The parameters are reassigned before any field is set, so the
     * Pigman override below changes every value that is stored and used to build the items.
     */
    MobType(int id, String name, String[] aliases, EntityType type, String color, String uuid,
            String skin, String eggSkin) {

        //Changes type depending on version
        if (name.equals("Pigman") && NMSVersion.isGreaterThan(NMSVersion.v1_8_R3)) {
            // Reached only for the "Pigman" display name on servers newer than v1_8_R3; the type
            // is looked up by name and eggSkin is cleared, so this constant's egg stays an
            // untextured head.
            name = "Zombie Piglin";
            type = EnumUtil.getEntityType("ZOMBIFIED_PIGLIN");
            color = "&8&l";
            uuid = "123e4567-e89b-42d3-a456-556642440037";
            skin = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTkzNTg0MmFmNzY5MzgwZjc4ZThiOGE4OGQxZWE2Y2EyODA3YzFlNTY5M2MyY2Y3OTc0NTY2MjA4MzNlOTM2ZiJ9fX0=";
            eggSkin = null;
        }

        // Fields are assigned before the builder runs because getColor and getName feed the item
        // name.
        this.id = id;
        this.name = name;

        this.aliases = aliases;

        this.type = type;
        this.color = color;
        this.skin = skin;
        this.eggSkin = eggSkin;

        // Defaults to a player head; the branches below switch to the game's own skull item for
        // creeper, skeleton and zombie, and for the ender dragon on v1_9_R1 and later.
        ItemStack headItem = Core.getCompatibilityAPI().getPlayerHeadStack();

        // With the shown entries, CREEPER, SKELETON and ZOMBIE take these branches and so keep the
        // game's mob skull instead of a texture.
        if (type == EntityType.CREEPER) {
            headItem = XMaterial.CREEPER_HEAD.parseItem();
        } else if (type == EntityType.SKELETON) {
            headItem = XMaterial.SKELETON_SKULL.parseItem();
        } else if (type == EntityType.ZOMBIE) {
            headItem = XMaterial.ZOMBIE_HEAD.parseItem();
        } else if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_9_R1) && type == EntityType.ENDER_DRAGON) {
            headItem = XMaterial.DRAGON_HEAD.parseItem();
        }

        // Build head and egg of the Mob
        ItemBuilder head = new ItemBuilder(headItem)
                .setName(getColor() + getName() + " Head")
                .addLoreLines("", "&e*&f Type:&e " + getName());

        ItemBuilder egg = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHeadStack());

        // Each texture step first checks that the head is still a player head, so a vanilla mob
        // skull chosen above is never given a skull owner; for ZOMBIE the skin and uuid are
        // therefore carried in the fields but not applied.
        if (skin.startsWith("MHF_")) {
            if (XMaterial.PLAYER_HEAD.isSimilar(head.toItemStack()))
                head.setSkullOwner(skin);
        } else {
            if (uuid == null) {
                if (XMaterial.PLAYER_HEAD.isSimilar(head.toItemStack())) head.setSkullOwnerNMS(skin);
            } else {
                // The uuid field is parsed only inside this check, so getUuid stays null for
                // constants that use a vanilla skull even though a UUID string was passed.
                if (XMaterial.PLAYER_HEAD.isSimilar(head.toItemStack())) {
                    this.uuid = UUID.fromString(uuid);
                    head.setSkullOwnerNMS(skin, this.uuid);
                }
            }
            // The egg gets its texture independently of the head type; it is skipped for "MHF_"
            // skins because this branch is only reached for other skins.
            if (eggSkin != null) {
                egg.setSkullOwnerNMS(eggSkin);
            }

        }
        // Same as in the string constructor: both items are fixed here and shared by every later
        // caller.
        this.head = head.toItemStack();
        this.egg = egg.toItemStack();
    }

    /**
     * Reads "<CONSTANT_NAME>.enabled" from MobsConfig, defaulting to true when the key is missing,
     * and caches it in active. For PIGMAN the key stays "PIGMAN.enabled" even after the swap,
     * because name() is the constant name, not the display name.
     */
    private boolean isActive() {
        if (active == null) {
            MobsConfig config = MobsConfig.getInstance();
            // The value is autoboxed into the Boolean field, which is what makes the null test
            // above work as a "not loaded yet" marker.
            active = config.getBoolean(this.name() + ".enabled", true);
        }
        return active;
    }

    /**
     * Builds a fresh list on each call, in declaration order, of every constant whose head can be
     * collected.
     */
    public static Collection<MobType> getAllCollectibleMobHeads() {
        List<MobType> mobTypes = Lists.newArrayList();
        for (MobType mobType : MobType.CACHE) {
            // SNOWMAN is always excluded; constants with an unresolved type or disabled in config
            // are skipped too. The null-type check comes first, so disabled-but-unresolved
            // constants do not load their config flag here.
            if (mobType == MobType.SNOWMAN || mobType.getType() == null || !mobType.isActive())
                continue;
            mobTypes.add(mobType);
        }
        return mobTypes;
    }

    /**
     * Linear scan over CACHE returning the first constant with that id, or null when none matches.
     */
    public static MobType getById(int id) {
        for (MobType mobType : CACHE) {
            if (mobType.getId() == id) {
                return mobType;
            }
        }
        return null;
    }

    /**
     * Tries four matches per constant in declaration order and returns the first hit: constant
     * name, entity type name, display name with spaces removed, then aliases with spaces removed.
     * For "Cave-Spider" the first two fail, the input becomes "CaveSpider" and matches the display
     * name "Cave Spider". A null searchName fails the first comparisons and then throws at the
     * replace call.
     */
    public static MobType getByName(String searchName) {
        for (MobType mobType : CACHE) {
            // Exact constant-name match, ignoring case, so "cave_spider" hits CAVE_SPIDER before
            // any stripping.
            if (mobType.name().equalsIgnoreCase(searchName)) return mobType;
            EntityType type = mobType.getType();
            if (type != null) {
                // Matches the Bukkit type name; on newer servers PIGMAN is reached here first for
                // "ZOMBIFIED_PIGLIN" because it is declared before ZOMBIFIED_PIGLIN.
                if (type.name().equalsIgnoreCase(searchName)) return mobType;
            }
            // Compare display names and aliases without separators
            String strippedName = searchName.replace(" ", "");
            // Hyphens and underscores are removed only from the search text; display names and
            // aliases only have spaces removed, so a display name containing those characters
            // could not match through this step.
            strippedName = strippedName.replace("-", "");
            strippedName = strippedName.replace("_", "");
            // getName already returns a String, so toString here has no further effect.
            String mobname = mobType.getName().toString();
            mobname = mobname.replace(" ", "");
            if (mobname.equalsIgnoreCase(strippedName)) return mobType;
            // Aliases are compared with spaces removed, so "Pig Zombie", "pigzombie" and
            // "pig-zombie" all return PIGMAN.
            String[] aliases = mobType.getAliases();
            if (aliases != null) {
                for (String alias : aliases) {
                    alias = alias.replace(" ", "");
                    if (alias.equalsIgnoreCase(strippedName)) return mobType;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null type. Otherwise it checks typeMap, then scans CACHE and caches the
     * first constant whose type matches. On newer servers PIGMAN and ZOMBIFIED_PIGLIN share a type
     * and PIGMAN, being earlier in CACHE, is the one returned and cached.
     */
    public static MobType getByEntityType(EntityType type) {
        if (type == null) return null;
        MobType mobType = typeMap.get(type);
        if (mobType != null) return mobType;
        for (MobType mobTypes : CACHE) {
            if (mobTypes.getType() != type) continue;
            // Only hits are stored; a type with no matching constant is never put in the map, so
            // its lookups keep scanning.
            typeMap.put(type, mobTypes);
            return mobTypes;
        }
        return null;
    }

    /**
     * Combines the two helpers, so any stack that is not a spawner gives null.
     */
    public static MobType getMobTypeFromItemStack(ItemStack stack) {
        return getByEntityType(getEntiyTypeFromItemStack(stack));
    }

    /**
     * Returns the spawner's spawned type when the item's meta is block-state meta holding a
     * CreatureSpawner, otherwise null. A null stack throws at getItemMeta.
     */
    public static EntityType getEntiyTypeFromItemStack(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        // instanceof is false for null meta, so items without meta also fall through to the null
        // result.
        if (meta instanceof BlockStateMeta) {
            BlockState state = ((BlockStateMeta) meta).getBlockState();
            if (state instanceof CreatureSpawner) {
                return ((CreatureSpawner) state).getSpawnedType();
            }
        }
        return null;
    }

    /**
     * Built once from the shared head and cached in epicHead. PRESTIGED_TEXT is read only at that
     * moment, so changing it afterwards does not rename heads already built; for BLAZE the name
     * becomes "&6&lEpic Blaze Head" with the default text.
     */
    public ItemStack getPrestigedHead() {
        if (epicHead == null) {
            ItemBuilder builder = new ItemBuilder(getHead());
            // The name is set again in full, replacing the plain "<colour><name> Head" name from
            // the constructor.
            builder.setName(getColor() + PRESTIGED_TEXT + " " + getName() + " Head");
            builder.addGlow();
            epicHead = builder.toItemStack();
        }
        return epicHead;
    }

    public ItemStack getPrestigedHead(int amount) {
        // Cloning first keeps the cached prestiged head at its original amount while each caller
        // gets its own stack size.
        ItemStack head = getPrestigedHead().clone();
        head.setAmount(amount);
        return head;
    }

    /**
     * Same clone-then-resize pattern over the shared head built in the constructor.
     */
    public ItemStack getHead(int amount) {
        ItemStack head = getHead().clone();
        head.setAmount(amount);
        return head;
    }

    /**
     * Delegates to the Spawners singleton, passing this constant and the requested amount.
     */
    public ItemStack getSpawner(int amount) {
        return Spawners.getSpawners().getSpawner(this, amount);
    }

    /**
     * Prestiged counterpart of getSpawner, also delegated to Spawners.
     */
    public ItemStack getPrestigedSpawner(int amount) {
        return Spawners.getSpawners().getPrestigedSpawner(this, amount);
    }

    /**
     * Returns the same field as getName, including the Pigman override on newer servers.
     */
    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * Same value as getType; may be null for string-form constants on servers lacking that entity.
     */
    @Override
    public EntityType getEntityType() {
        return type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String[] getAliases() {
        return aliases;
    }

    /**
     * Duplicate accessor for the type field.
     */
    public EntityType getType() {
        return type;
    }

    public String getSkin() {
        return skin;
    }

    public String getEggSkin() {
        return eggSkin;
    }

    public String getColor() {
        return color;
    }

    public ItemStack getHead() {
        return head;
    }

    public ItemStack getEgg() {
        return egg;
    }

    /**
     * Null unless the constructor parsed a UUID for a player head.
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Raw cache access; unlike getPrestigedHead it never builds the item.
     */
    public ItemStack getEpicHead() {
        return epicHead;
    }

    /**
     * Null until isActive has run for this constant, so callers that need a definite answer must
     * trigger isActive first, for example through getActiveMobTypes.
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * True only for string-form constants, which are the entries from BEE onward.
     */
    public boolean isNewer() {
        return newer;
    }

}
