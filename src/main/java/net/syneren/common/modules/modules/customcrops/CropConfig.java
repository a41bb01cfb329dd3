/*
 * Supplies the default crop definitions for the custom crops module's configuration. The
 * constructor hands the owning module to ModuleConfig, and addToFile registers one example crop,
 * Apple, as defaults under the Crops path. That crop has its loot items, three growth states and
 * the seed item used to plant it. Each state has timing, block appearance and loot ranges.
 * Defaults are registered only when the configuration has no Crops section, so an existing crop
 * list is left as it stands.
 */
package net.syneren.common.modules.modules.customcrops;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CropConfig extends ModuleConfig{

    public CropConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The check is on the whole Crops section, not on Apple: once any crop is defined, even
        // one other than Apple, none of these keys are added, so a removed Apple entry is not
        // brought back.
        if(!(file.isConfigurationSection("Crops"))) {
            // Every key below hangs under Crops.Apple, so renaming the crop means changing each
            // path.
            file.addDefault("Crops.Apple.id", 0);
            file.addDefault("Crops.Apple.name", "Apple");
            // Loot items are declared by key under the crop's "loot", and a state's loot entry
            // refers to them by the same key, as "apple" does in the RIPE state.
            file.addDefault("Crops.Apple.loot.apple.material", "SKULL_ITEM");
            // The casts keep these values typed as byte in the defaults rather than the wider
            // types the literals would otherwise take.
            file.addDefault("Crops.Apple.loot.apple.data", (byte) 3);
            // Skin values are stored as given; PLANTED and MEDIUM each have their own, while RIPE
            // reuses this exact string.
            file.addDefault("Crops.Apple.loot.apple.skin", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTJiMzViZGE1ZWJkZjEzNWY0ZTcxY2U0OTcyNmZiZWM1NzM5ZjBhZGVkZjAxYzUxOWUyYWVhN2Y1MTk1MWVhMiJ9fX0");
            file.addDefault("Crops.Apple.loot.apple.name", "&cApple");
            // Lore is a list of three strings, the first and last being a single space.
            file.addDefault("Crops.Apple.loot.apple.lore", Arrays.asList(" ", "&eA fully grown apple!", " "));
            // States
            file.addDefault("Crops.Apple.states.PLANTED.max-time", 60);
            file.addDefault("Crops.Apple.states.PLANTED.min-time", 30);
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.material", "SKULL");
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.data", (byte) 3);
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.skin", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODU2NDc5N2NkNjI2NjQ0NDhlZDAyOGU0ODdhY2Q5NWQ1NzA3NWRjZTQ5YTM1NmZjYzY1NjU1YjJiNTI1ZGRiIn19fQ");
            // All three coordinates are 0 for main in every state.
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.location.x", 0);
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.location.y", 0);
            file.addDefault("Crops.Apple.states.PLANTED.blocks.main.location.z", 0);
            // Loot ranges give minAmount and maxAmount per key; seeds gets 0 to 2 in every state.
            file.addDefault("Crops.Apple.states.PLANTED.loot.seeds.maxAmount", 2);
            file.addDefault("Crops.Apple.states.PLANTED.loot.seeds.minAmount", 0);
            file.addDefault("Crops.Apple.states.MEDIUM.max-time", 60);
            file.addDefault("Crops.Apple.states.MEDIUM.min-time", 30);
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.material", "SKULL");
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.data", (byte) 3);
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.skin", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2M5ZWJhNjNhOWQxMmNiNmZkZTYzYmFkYmUyODlkODg4ZjU3MjE5ZjQxMjJjMjgyMGVhNjU0ZmJlNjM1MGE1In19fQ==");
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.location.x", 0);
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.location.y", 0);
            file.addDefault("Crops.Apple.states.MEDIUM.blocks.main.location.z", 0);
            file.addDefault("Crops.Apple.states.MEDIUM.loot.seeds.maxAmount", 2);
            file.addDefault("Crops.Apple.states.MEDIUM.loot.seeds.minAmount", 0);
            file.addDefault("Crops.Apple.states.RIPE.max-time", 60);
            file.addDefault("Crops.Apple.states.RIPE.min-time", 30);
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.material", "SKULL");
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.data", (byte) 3);
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.skin", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTJiMzViZGE1ZWJkZjEzNWY0ZTcxY2U0OTcyNmZiZWM1NzM5ZjBhZGVkZjAxYzUxOWUyYWVhN2Y1MTk1MWVhMiJ9fX0");
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.location.x", 0);
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.location.y", 0);
            file.addDefault("Crops.Apple.states.RIPE.blocks.main.location.z", 0);
            file.addDefault("Crops.Apple.states.RIPE.loot.seeds.maxAmount", 2);
            file.addDefault("Crops.Apple.states.RIPE.loot.seeds.minAmount", 0);
            // RIPE is the only state with an apple range, here 1 to 2.
            file.addDefault("Crops.Apple.states.RIPE.loot.apple.maxAmount", 2);
            file.addDefault("Crops.Apple.states.RIPE.loot.apple.minAmount", 1);
            // The seed item has a material, name and lore, like the loot item but with no data or
            // skin.
            file.addDefault("Crops.Apple.seed.material", "SEEDS");
            file.addDefault("Crops.Apple.seed.name", "&cApple &eSeeds");
            file.addDefault("Crops.Apple.seed.lore", Arrays.asList(" ", "&ePlant this to grow an apple!", " "));
        }
    }

}
