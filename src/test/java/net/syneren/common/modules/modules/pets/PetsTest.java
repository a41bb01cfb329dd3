/*
 * Drives the pets module end to end on a booted test server. Player and console actions go in as
 * command strings to TestServer.perform, and the tests assert on the chat, inventory and entity
 * lines it returns. A one-time setup writes a dog pet type and a gold skin before the module
 * starts. Later tests write their own type files, then reload the module and delete the files
 * again in finally. Because owned pets persist in the database, most tests build a fresh player
 * name from the clock. Two helpers are shared: spawnPet spawns a dog far from other players, and
 * answersToAPetRequest plays another network server asking for a member's pets.
 */
package net.syneren.common.modules.modules.pets;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.syneren.common.TestServer;
import net.syneren.common.modules.modules.pets.entity.PetData;
import net.syneren.common.modules.modules.pets.type.PetWalking;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * All tests share one server and one module, so any setting a test switches with TestServer.set is
 * switched back in a finally block to leave later tests on the usual configuration.
 */
class PetsTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        // pet types are files an admin writes into plugins/Grizzly/pets (the costs are the Zoo Keeper's price)
        File pets = new File("run/plugins/Grizzly/pets");
        pets.mkdirs();
        // The dog's price is 100 money with a stock of 5. The Zoo Keeper test checks this as a
        // drop from $1000 to $900 and the line "In stock: 5". Its head material BONE is the item
        // the pets menu shows in the pet's slot.
        Files.writeString(new File(pets, "dog.yml").toPath(), String.join("\n",
                "movement-type: WALKING", "type: Dog", "id: dog", "damage:", "  default: 1.0", "  increase: 0.5",
                "head:", "  material: BONE", "egg:", "  material: EGG", "chestplate:", "  material: LEATHER_CHESTPLATE",
                "leggings:", "  material: LEATHER_LEGGINGS", "boots:", "  material: LEATHER_BOOTS", "costs:", "  stock: 5", "  currency:", "  - money,100", ""));
        // Defines one skin under the key gold with the display name Gold, which the right-click
        // skin test grants and puts on.
        Files.writeString(new File(pets, "skins.yml").toPath(), String.join("\n", "skins:", "  gold:", "    name: Gold", "    helmet:", "      material: GOLD_HELMET",
                "    chestplate:", "      material: GOLD_CHESTPLATE", "    leggings:", "      material: GOLD_LEGGINGS", "    boots:", "      material: GOLD_BOOTS", ""));
        // The module is enabled only after both files exist, so its first load already sees the
        // dog type and the gold skin.
        TestServer.enableModule("PetsModule");
    }

    @Test
    void givenPetShowsInTheMenuAndSpawns() {
        // owned pets outlive a run in the database, so each run takes a fresh player
        String name = "Pets" + System.currentTimeMillis() % 100000;
        // "cat" is no configured type, so the first give prints the list of available types. "Dog"
        // matches the type and is given. The ticks let the give settle before /pets opens, and
        // again after slot 10 is clicked so the menu is printed again.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminpets give " + name + " cat common",
                name + ": /adminpets give " + name + " Dog common", "tick 5", name + ": /pets", "click " + name + " 10", "tick 20");
        assertTrue(out.contains("[" + name + "] (!) Invalid pet type. Available types:"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "]  - Dog"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You gave " + name + " a Common Dog Pet."), String.join("\n", out));
        // The same slot appears twice in the output: before the click its lore offers spawning,
        // and after the click it offers despawning, which shows the pet came out.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: BONE x1 \"Dog Pet\"") && l.endsWith("Left Click here to spawn")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: BONE x1 \"Dog Pet\"") && l.endsWith("Left Click here to despawn")), String.join("\n", out));
    }

    @Test
    void aSpawnedPetStaysAndCanBeNamed() {
        String name = "Petsn" + System.currentTimeMillis() % 100000;
        // After the dog is spawned, the menu is reopened and slot 48 is clicked; the player's next
        // chat line, Rex, is then taken as the pet's name.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: adminpets give " + name + " Dog common",
                name + ": /pets", "click " + name + " 10", "tick 20", name + ": /pets", "click " + name + " 48", name + ": Rex");
        assertTrue(out.contains("[" + name + "] Your pet is now named Rex"), String.join("\n", out));
    }

    @Test
    void aSpawnedPetFollowsItsOwner() throws InterruptedException {
        String name = "HdPetf" + System.currentTimeMillis() % 100000;
        // spawnPet puts the player at 15000 4 15000, so the pet's armor stand is expected at
        // exactly that spot.
        List<String> out = spawnPet(name, 15000);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[" + name + "] \\(entity\\) #\\d+ ARMOR_STAND 15000.0 4.0 15000.0")), String.join("\n", out));
        // Moves the owner 30 blocks along x, away from the pet.
        TestServer.perform("move " + name + " 15030 4 15000");
        // the pet catches up with its owner once a second
        Thread.sleep(1100);
        // One tick lets the scheduled follow step run before the entities near the player are
        // listed again.
        out = TestServer.perform("tick 1", "entities " + name + " 3");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[" + name + "] \\(entity\\) #\\d+ ARMOR_STAND 15030.0 4.0 15000.0")), String.join("\n", out));
    }

    @Test
    void aPetSkinIsPutOnByARightClick() {
        String name = "HdPets" + System.currentTimeMillis() % 100000;
        // The armor stand line looks like "[name] (entity) #45 ARMOR_STAND ...". Splitting on '#'
        // and spaces gives "[name]", "(entity)", an empty string between the space and '#', and
        // then "45", so index 3 is the entity id.
        String stand = spawnPet(name, 15100).stream().filter(l -> l.contains(" ARMOR_STAND ")).findFirst().orElseThrow().split("[# ]")[3];
        // The skin is granted from the console, then the owner right-clicks the pet's armor stand
        // by that id.
        List<String> out = TestServer.perform("console: adminpets giveskin gold " + name, "rightclick " + name + " " + stand);
        assertTrue(out.contains("[" + name + "] Your pet has equiped the Gold skin!"), String.join("\n", out));
    }

    /** The player, away from the others, spawns a Dog pet from the menu; what the pet's entities are is printed last. */
    private static List<String> spawnPet(String name, int x) {
        // a small armor stand of the first 100 ticks after the module started is taken for a pet left behind and removed
        return TestServer.perform("tick 100", "join " + name, "console: op " + name, "move " + name + " " + x + " 4 " + x, "console: adminpets give " + name + " Dog common",
                name + ": /pets", "click " + name + " 10", "close " + name, "tick 5", "entities " + name + " 3");
    }

    @Test
    void aPetsDamageGrowsFromItsDefault() {
        // Runs without the server. Damage is the default plus the per-level increase times the
        // level. With no increase set it stays 2, and with 0.5 at level 4 it is 2 + 4 × 0.5 = 4.
        PetWalking dog = new PetWalking();
        dog.setDamageDefault(2);
        // The pet gets its data before getDamage is called, and the level set later goes into that
        // same data.
        dog.setData(new PetData());
        assertEquals(2, dog.getDamage());
        dog.setDamageIncreaseByLevel(0.5);
        dog.getData().setLevel(4);
        assertEquals(4, dog.getDamage());
    }

    @Test
    void anInventoryPetsMultiplierGrowsWithItsLevel() throws Exception {
        // Inventory pets live in their own folder. Lucky starts at an exp multiplier of 2.0 and
        // adds 0.5 per level; its lore placeholder shows the abilities.
        File pets = new File("run/plugins/Grizzly/inventory-pets");
        pets.mkdirs();
        Files.writeString(new File(pets, "lucky.yml").toPath(), String.join("\n", "id: lucky", "name: Lucky", "multiplier-level-increment: 0.5",
                "display:", "  item:", "    material: BONE", "    name: Lucky", "    lore:", "    - '{abilities}'", "abilities:", "  exp_multiplier:", "    multiplier: 2.0", ""));
        // Inventory-only mode is switched on just for this test and switched off in finally.
        TestServer.set("PetsModule", "inventory-only", true);
        try {
            String name = "Ipet" + System.currentTimeMillis() % 100000;
            // Gives Lucky at level 3 and then prints the player's inventory, where the pet item is
            // expected in slot 0.
            List<String> out = TestServer.perform("join " + name, "console: adminpets giveinv " + name + " lucky 3", "inv " + name);
            // level 3: 2.0 + 3 x 0.5
            assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: BONE x1 \"Lucky\"") && l.endsWith("earned experience by x3.5.")), String.join("\n", out));
        } finally {
            TestServer.set("PetsModule", "inventory-only", false);
        }
    }

    @Test
    void petsMenuShowsAPlayerWithoutPets() {
        // A fixed name is safe here because this player is never given a pet, so the menu shows a
        // glass pane "No Pets :(" in slot 22.
        List<String> out = TestServer.perform("join Pets1", "console: op Pets1", "Pets1: /pets");
        assertTrue(out.contains("[Pets1] (inventory) Pets"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  22: STAINED_GLASS_PANE x1 \"No Pets :(\"")), String.join("\n", out));
    }

    @Test
    void aPetItemIsRedeemedSelectedAndWithdrawn() {
        String name = "Petsi" + System.currentTimeMillis() % 100000;
        // giveitem hands over a pet as an item rather than an owned pet. Interacting while holding
        // it redeems it into the pets inventory, and the tick lets that finish before /pets opens.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: adminpets giveitem " + name + " Dog common",
                "inv " + name, "interact " + name, "tick 5", name + ": /pets");
        assertTrue(out.contains("[" + name + "] (!) Added to your Pets Inventory! You can view all your pets and eggs in /pets."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: BONE x1 \"Dog Pet\"")), String.join("\n", out));
        // right-click selects it for its abilities, shift-click takes it out as an item again
        out = TestServer.perform("click " + name + " 10 right", "click " + name + " 10 shift", "close " + name, "inv " + name);
        assertTrue(out.contains("[" + name + "] (!) You selected your Dog as your selected pet. This pet their abilities will now have a chance to activate."), String.join("\n", out));
        // Only the inventory listing printed last, after the withdraw, is searched, so a bone from
        // an earlier listing cannot satisfy the check.
        List<String> inventory = out.subList(out.lastIndexOf("[" + name + "] (inventory) container.inventory"), out.size());
        assertTrue(inventory.stream().anyMatch(l -> l.matches("  \\d+: BONE x1 \"Common Dog Pet\".*")), String.join("\n", out));
    }

    @Test
    void zooKeeperSellsAnEggForItsPrice() {
        // The Zoo Keeper is switched on and kept active so the shop opens at once; enabled is
        // switched off again in finally.
        TestServer.set("PetsModule", "zoo-keeper.always-active", true);
        TestServer.set("PetsModule", "zoo-keeper.enabled", true);
        try {
            String name = "Zoo" + System.currentTimeMillis() % 100000;
            // Slot 1 holds the Dog egg. "eco take 0" takes nothing and only prints the balance:
            // 1000 given minus the price of 100 gives $900.0.
            List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: eco give " + name + " 1000", name + ": /zookeeper",
                    "click " + name + " 1", "console: eco take " + name + " 0");
            assertTrue(out.stream().anyMatch(l -> l.startsWith("  1: EGG x1 \"Dog Egg\"") && l.contains("In stock: 5")), String.join("\n", out));
            assertTrue(out.contains("[" + name + "] Zoo Keeper ► Take good care of your new owned egg!"), String.join("\n", out));
            assertTrue(out.contains("[server] " + name + " now has $900.0."), String.join("\n", out));
        } finally {
            TestServer.set("PetsModule", "zoo-keeper.enabled", false);
        }
    }

    @Test
    void zooKeeperRefundsTheBuyerWhoPaidForTheLastEggAsAnotherTookIt() {
        // The Dog is stored as 4 against its stock of 5, leaving one egg to buy.
        TestServer.write("PetsModule", "zoo-keeper.active-items.Dog", 4);
        TestServer.set("PetsModule", "zoo-keeper.always-active", true);
        TestServer.set("PetsModule", "zoo-keeper.enabled", true);
        try {
            String first = "Zoof" + System.currentTimeMillis() % 100000, second = "Zoos" + System.currentTimeMillis() % 100000;
            // Both players get $1000 and open the shop in the same call.
            TestServer.perform("join " + first, "join " + second, "console: eco give " + first + " 1000", "console: eco give " + second + " 1000",
                    "console: op " + first, "console: op " + second, first + ": /zookeeper", second + ": /zookeeper");
            // both click the one egg left within the same tick
            ((CraftPlayer) Bukkit.getPlayerExact(first)).clickSlot(1, ClickType.LEFT);
            ((CraftPlayer) Bukkit.getPlayerExact(second)).clickSlot(1, ClickType.LEFT);
            List<String> out = TestServer.perform("tick 1", "console: eco take " + first + " 0", "console: eco take " + second + " 0");
            // Which buyer loses the race is not fixed, so either one back at $1000.0 passes; the
            // winner is left with $900.0.
            assertTrue(out.contains("[server] " + first + " now has $1000.0.") || out.contains("[server] " + second + " now has $1000.0."), String.join("\n", out));
        } finally {
            // Writing null removes the active-items entry, so later tests see the full stock.
            TestServer.write("PetsModule", "zoo-keeper.active-items", null);
            TestServer.set("PetsModule", "zoo-keeper.enabled", false);
        }
    }

    @Test
    void masterServerAnswersAPetRequestWithTheMembersPets() {
        // No active pet and no restart; a single listener is expected to collect exactly one
        // answer.
        List<JsonObject> responses = answersToAPetRequest("Petpol", null, false);
        assertEquals(1, responses.size(), responses.toString());
        // The first entry of the answer's pets array carries the type id "dog" from dog.yml, given
        // during the helper.
        assertEquals("dog", responses.get(0).getAsJsonArray("pets").get(0).getAsJsonObject().get("pet").getAsString(), responses.toString());
    }

    @Test
    void masterServerAnswersAPetRequestWhoseActivePetItNoLongerHas() {
        // the joining member's server still names an active pet that is gone here
        List<JsonObject> responses = answersToAPetRequest("Petpog", UUID.randomUUID().toString(), false);
        // every start of the module adds another answering listener, so the answers are not counted
        assertFalse(responses.isEmpty(), responses.toString());
        assertEquals("dog", responses.get(0).getAsJsonArray("pets").get(0).getAsJsonObject().get("pet").getAsString(), responses.toString());
    }

    @Test
    void masterServerStillAnswersAPetRequestWithTheMembersPetsAfterARestart() {
        // the pets it reads back from its files keep their owner
        List<JsonObject> responses = answersToAPetRequest("Petpor", null, true);
        assertFalse(responses.isEmpty(), responses.toString());
        assertEquals("dog", responses.get(0).getAsJsonArray("pets").get(0).getAsJsonObject().get("pet").getAsString(), responses.toString());
    }

    /** What this server (the master) answers on its pets channel when another server asks for a new member's pets, after a restart of the module if asked. */
    private static List<JsonObject> answersToAPetRequest(String prefix, String activePet, boolean restart) {
        // Answers are added from the async task while the test thread reads the list, so a
        // CopyOnWriteArrayList is used.
        List<JsonObject> responses = new CopyOnWriteArrayList<>();
        // another server of the network, hearing this one's pets channel
        PolarAPI.getInstance().addRemoteListener(MessageUserDataResponse.class, new IncomingListener<MessageUserDataResponse>("grizzly:pets") {
            @Override
            protected IncomingListenerResult onReceive(MessageUserDataResponse message) {
                responses.add(message.getData().getAsJsonObject());
                return IncomingListenerResult.RETURN;
            }
        });
        // Syncing is switched on only for the request and switched off in finally.
        TestServer.set("PetsModule", "polar.is-syncing", true);
        try {
            String name = prefix + System.currentTimeMillis() % 100000;
            TestServer.perform("join " + name, "console: op " + name, name + ": /adminpets give " + name + " Dog common");
            if (restart) TestServer.perform("console: craftimodules reload PetsModule");
            // what a joining member's server asks of this one on its pets channel; the answer leaves on an async task
            JsonObject request = new JsonObject();
            // Builds the request with a random id, the type PET_REQUEST and, if given, the active
            // pet. It is delivered as if it came from the server "other" for this player's UUID.
            request.addProperty("id", UUID.randomUUID().toString());
            request.addProperty("type", "PET_REQUEST");
            if (activePet != null) request.addProperty("activePet", activePet);
            PolarAPI.getInstance().receive("grizzly:pets", new MessageUserDataRequest(Bukkit.getPlayerExact(name).getUniqueId(), "other", request));
            // One tick gives the async answer time to be sent before the list is returned.
            TestServer.perform("tick 1");
            return responses;
        } finally {
            TestServer.set("PetsModule", "polar.is-syncing", false);
            // a small armor stand of the first 100 ticks after the module started is taken for a pet left behind
            TestServer.perform("tick 100");
        }
    }

    @Test
    void aMemberWhoseActivePetIsGoneKeepsTheirSelectedPet() throws Exception {
        String name = "Petgone" + System.currentTimeMillis() % 100000;
        // Right-clicking slot 10 selects the dog. The player then quits, so the next join reads
        // the member's pets back from the database.
        TestServer.perform("join " + name, "console: op " + name, "console: adminpets give " + name + " Dog common", name + ": /pets",
                "click " + name + " 10 right", "close " + name, "quit " + name);
        // the active pet stored with the member has since gone from the server's pets
        TestServer.sql("UPDATE grizzly_members JOIN users ON users.id = user_id SET pets = JSON_SET(pets, '$.activePet', ?) WHERE realname = ?",
                UUID.randomUUID().toString(), name);
        List<String> out = TestServer.perform("join " + name, name + ": /pets");
        // After rejoining, slot 10 still offers to unselect, which shows the dog is still the
        // selected pet.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: BONE x1 \"Dog Pet\"") && l.contains("Right Click here to unselect")), String.join("\n", out));
    }

    @Test
    void aPetTypeFileWithAnUnknownMovementTypeLeavesTheOtherPetTypes() throws Exception {
        File fish = new File("run/plugins/Grizzly/pets/fish.yml");
        // SWIMMING is a movement type the loader does not accept. The file is deleted and the
        // module reloaded in finally, with 100 ticks for the leftover-pet cleanup window.
        Files.writeString(fish.toPath(), String.join("\n", "movement-type: SWIMMING", "type: Fish", "id: fish", ""));
        try {
            TestServer.perform("console: craftimodules reload PetsModule");
            String name = "Petsf" + System.currentTimeMillis() % 100000;
            List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: adminpets give " + name + " Dog common");
            // The console gives the pet, so the confirmation is printed as a server line.
            assertTrue(out.contains("[server] (!) You gave " + name + " a Common Dog Pet."), String.join("\n", out));
        } finally {
            fish.delete();
            TestServer.perform("console: craftimodules reload PetsModule", "tick 100");
        }
    }

    @Test
    void aMoneyMultiplierPetPaysTheExtraOfASale() throws Exception {
        File pig = new File("run/plugins/Grizzly/pets/pig.yml");
        // The pig's MONEY_MULTIPLIER at COMMON has chance 100, so it fires on every sale, and
        // multiplier 2.0 doubles the payout.
        Files.writeString(pig.toPath(), String.join("\n",
                "movement-type: WALKING", "type: Pig", "id: pig", "damage:", "  default: 1.0", "  increase: 0.5",
                "head:", "  material: PORK", "egg:", "  material: EGG", "chestplate:", "  material: LEATHER_CHESTPLATE",
                "leggings:", "  material: LEATHER_LEGGINGS", "boots:", "  material: LEATHER_BOOTS",
                "abilities:", "  MONEY_MULTIPLIER:", "    COMMON:", "      chance: 100", "      multiplier: 2.0", ""));
        // A bone worth 10 is added to the shop file on disk. It is also loaded into the running
        // shop manager, so /shop sell finds it without a restart.
        File file = new File("run/plugins/ShopGUIPlus/shops.yml");
        YamlConfiguration shops = YamlConfiguration.loadConfiguration(file);
        shops.set("shops.pets.items.bone.material", "BONE");
        shops.set("shops.pets.items.bone.sellPrice", 10);
        shops.save(file);
        ShopGuiPlugin.getInstance().getShopManager().load(shops);
        try {
            TestServer.perform("console: craftimodules reload PetsModule");
            String name = "Petsm" + System.currentTimeMillis() % 100000;
            // The pig is selected with a right click, and then the player holds one bone to sell.
            TestServer.perform("join " + name, "console: op " + name, "console: adminpets give " + name + " Pig common", name + ": /pets",
                    "click " + name + " 10 right", "close " + name, "hold " + name + " BONE 1");
            // the shop pays the sale of 10, the pet doubles it with 10 more
            List<String> out = TestServer.perform(name + ": /shop sell pets bone", "console: eco take " + name + " 0");
            assertTrue(out.contains("[server] " + name + " now has $20.0."), String.join("\n", out));
        } finally {
            pig.delete();
            TestServer.perform("console: craftimodules reload PetsModule", "tick 100");
        }
    }

    @Test
    void anIncreasedDamagePetBoostsItsOwnersHit() throws Exception {
        File cow = new File("run/plugins/Grizzly/pets/cow.yml");
        // INCREASE_DAMAGE at COMMON with chance 100 makes the boost fire on the first hit.
        Files.writeString(cow.toPath(), String.join("\n",
                "movement-type: WALKING", "type: Cow", "id: cow", "damage:", "  default: 1.0", "  increase: 0.5",
                "head:", "  material: LEATHER", "egg:", "  material: EGG", "chestplate:", "  material: LEATHER_CHESTPLATE",
                "leggings:", "  material: LEATHER_LEGGINGS", "boots:", "  material: LEATHER_BOOTS",
                "abilities:", "  INCREASE_DAMAGE:", "    COMMON:", "      chance: 100", "      multiplier: 2.0", ""));
        try {
            TestServer.perform("console: craftimodules reload PetsModule");
            String name = "Petsd" + System.currentTimeMillis() % 100000;
            String victim = "Petsv" + System.currentTimeMillis() % 100000;
            TestServer.perform("join " + name, "join " + victim, "console: op " + name, "console: adminpets give " + name + " Cow common", name + ": /pets",
                    "click " + name + " 10 right", "close " + name);
            // The hit action takes the victim's entity id, read from the live player.
            List<String> out = TestServer.perform("hit " + name + " " + Bukkit.getPlayerExact(victim).getEntityId());
            assertTrue(out.contains("[" + name + "] Pet Boost! Your Cow Pet increased the damage upon " + victim + "."), String.join("\n", out));
        } finally {
            cow.delete();
            TestServer.perform("console: craftimodules reload PetsModule", "tick 100");
        }
    }
}
