package net.syneren.common.modules.modules.customcrops;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomCropsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CustomCropsModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesSeeds() {
        List<String> out = TestServer.perform("join Crop1", "console: op Crop1", "Crop1: /crops give Crop1 Apple 2", "inv Crop1");
        assertTrue(out.stream().anyMatch(l -> l.contains("x2 \"Apple Seeds\"")), String.join("\n", out));
    }

    @Test
    void unknownCropIsRefused() {
        List<String> out = TestServer.perform("join Crop2", "console: op Crop2", "Crop2: /crops give Crop2 foo");
        expect(out, "[Crop2] (!) Invalid Crop!");
    }

    @Test
    void seedIsPlantedAndHarvested() {
        List<String> out = TestServer.perform("join Crop3", "console: op Crop3", "Crop3: /crops give Crop3 Apple 2", "place Crop3 700 64 700 SEEDS", "inv Crop3", "Crop3: /crops info");
        assertTrue(out.stream().anyMatch(l -> l.contains("SEEDS x1 \"Apple Seeds\"")), String.join("\n", out));
        int planted = totalCrops(out);
        // Harvesting a young crop drops a random number of seeds, and the crop is gone.
        out = TestServer.perform("break Crop3 700 64 700", "Crop3: /crops info");
        assertTrue(totalCrops(out) == planted - 1, String.join("\n", out));
    }

    private static int totalCrops(List<String> out) {
        return out.stream().filter(l -> l.startsWith("[Crop3] Total crops: ")).mapToInt(l -> Integer.parseInt(l.substring(l.lastIndexOf(' ') + 1))).findFirst().orElse(-1);
    }
}
