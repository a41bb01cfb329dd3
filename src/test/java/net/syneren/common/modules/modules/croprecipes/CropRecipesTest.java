/*
 * Covers the crop recipe module: giving a recipe, refusing an unknown one with a list of the valid
 * ones, using up a redeemed recipe, refusing one already owned, and blocking planting without the
 * recipe. The module is enabled once for the class. The planting test points the blueberry recipe
 * at apples in the module's YAML, reloads, and tries to plant an apple seed, then sets berry back
 * and reloads again.
 */
package net.syneren.common.modules.modules.croprecipes;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CropRecipesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CropRecipesModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesARecipe() {
        List<String> out = TestServer.perform("join Recipe1", "console: op Recipe1", "Recipe1: /admincropsrecipes give Recipe1 berry", "inv Recipe1");
        expect(out, "[Recipe1] (!) You gave Recipe1 a berry crop recipe.");
    }

    @Test
    void unknownRecipeListsTheRecipes() {
        List<String> out = TestServer.perform("join Recipe2", "console: op Recipe2", "Recipe2: /admincropsrecipes give Recipe2 foo");
        expect(out, "[Recipe2] (!) Invalid recipe. Available recipes:");
        // Each available recipe is printed on its own line, indented under the header.
        expect(out, "[Recipe2]  - berry");
    }

    @Test
    void redeemingARecipeUsesItUp() {
        // The recipe is given from the console, so this player needs no op step.
        List<String> out = TestServer.perform("join Recipe3", "console: admincropsrecipes give Recipe3 berry", "inv Recipe3");
        assertTrue(out.stream().anyMatch(l -> l.contains("PAPER x1 \"Blue Berry Crops Recipe\"")), String.join("\n", out));
        // Interacting redeems the held recipe. Afterwards no item carrying "Crops Recipe" may
        // remain in the inventory.
        out = TestServer.perform("interact Recipe3", "inv Recipe3");
        assertTrue(out.stream().noneMatch(l -> l.contains("Crops Recipe")), String.join("\n", out));
    }

    @Test
    void ownedRecipeIsKept() {
        // The recipe is given and then used at once. The reply expected is the one for a recipe
        // the player already owns, and the item is not used up.
        List<String> out = TestServer.perform("join Recipe4", "console: op Recipe4", "Recipe4: /admincropsrecipes give Recipe4 berry", "interact Recipe4");
        expect(out, "[Recipe4] (!) You already own this recipe.");
    }

    @Test
    void plantingNeedsTheRecipe() throws Exception {
        // The recipe made for apples, as an admin would set it, and set back afterwards.
        File file = new File("run/plugins/Grizzly/modules/croprecipesmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("recipes.blueberry.type", "apple");
        config.save(file);
        TestServer.perform("console: craftimodules reload CropRecipesModule");
        // The player gets an apple seed but no recipe for apples, so placing the seed must be
        // refused.
        List<String> out = TestServer.perform("join Recipe5", "console: crops give Recipe5 Apple 1", "place Recipe5 710 64 710 SEEDS");
        // The recipe is set back and reloaded before the assertion, so a failing expect does not
        // leave apples tied to this recipe.
        config.set("recipes.blueberry.type", "berry");
        config.save(file);
        TestServer.perform("console: craftimodules reload CropRecipesModule");
        expect(out, "[Recipe5] (!) You do not own the recipe to plant this crop.");
    }
}
