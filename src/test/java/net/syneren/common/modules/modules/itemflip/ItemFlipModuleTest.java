package net.syneren.common.modules.modules.itemflip;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemFlipModuleTest {

    @Test
    void acceptedRequestOpensTheFlipForBoth() {
        TestServer.enableModule("ItemFlipModule");
        List<String> out = TestServer.perform("join Itemflip1", "console: op Itemflip1", "join Itemflip2", "console: op Itemflip2", "Itemflip1: /itemflip Itemflip2");
        assertTrue(out.contains("[Itemflip1] (!) You've successfully send an itemflip request to Itemflip2"), String.join("\n", out));
        assertTrue(out.contains("[Itemflip2] Click here to accept the itemflip request of Itemflip1"), String.join("\n", out));
        out = TestServer.perform("Itemflip2: /itemflip accept Itemflip1");
        assertTrue(out.contains("[Itemflip1] (inventory)  Your Items <|     |> Their Items"), String.join("\n", out));
        assertTrue(out.contains("[Itemflip2] (inventory)  Your Items <|     |> Their Items"), String.join("\n", out));
    }
}
