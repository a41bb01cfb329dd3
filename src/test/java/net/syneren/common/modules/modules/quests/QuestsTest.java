/*
 * Checks quest vouchers, the quest menu, claiming a finished quest's reward, and the quest
 * master's daily sale. enable() writes two one-hour quests, mining with no requirement and digging
 * that needs a block break. It also sets up a quest master that sells a mining voucher at slot 13
 * for 50 Soul, all before the module is enabled. Each test then drives players through commands,
 * item use, block breaks and menu clicks.
 */
package net.syneren.common.modules.modules.quests;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestsTest {

    @BeforeAll
    static void enable() throws Exception {
        // the default config holds no quest; an admin writes one
        TestServer.write("QuestsModule", "quests.mining.name", "Mining");
        TestServer.write("QuestsModule", "quests.mining.timer.time", 1);
        TestServer.write("QuestsModule", "quests.mining.timer.time-unit", "hours");
        TestServer.write("QuestsModule", "quests.mining.rewards.money.name", "Some money");
        TestServer.write("QuestsModule", "quests.mining.rewards.money.reward", "[console] say won");
        TestServer.write("QuestsModule", "quests.digging.name", "Digging");
        TestServer.write("QuestsModule", "quests.digging.timer.time", 1);
        TestServer.write("QuestsModule", "quests.digging.timer.time-unit", "hours");
        TestServer.write("QuestsModule", "quests.digging.requirements.dig.type", "[BlockBreak]");
        TestServer.write("QuestsModule", "quests.digging.rewards.money.name", "Some money");
        // the digging reward gives {player} 3 tokens, so a fresh player ends with a balance of
        // exactly 3
        TestServer.write("QuestsModule", "quests.digging.rewards.money.reward", "adminplayerwarp tokens give {player} 3");
        TestServer.write("QuestsModule", "quest-master.enabled", true);
        TestServer.write("QuestsModule", "quest-master.items.1.name", "Mining Voucher");
        TestServer.write("QuestsModule", "quest-master.items.1.costs", 50);
        TestServer.write("QuestsModule", "quest-master.items.1.currency", "Soul");
        TestServer.write("QuestsModule", "quest-master.items.1.slot", 13);
        TestServer.write("QuestsModule", "quest-master.items.1.vouchers", List.of("mining"));
        TestServer.enableModule("QuestsModule");
    }

    @Test
    void voucherStartsOneQuestAtATime() {
        // the active quest outlives a run in the database, so each run takes a fresh player
        String name = "Quests" + System.currentTimeMillis() % 100000;
        // two vouchers are given; the first use starts the quest, and the second is refused while
        // that quest runs
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminquests give " + name + " mining",
                name + ": /adminquests give " + name + " mining", "interact " + name, "interact " + name, name + ": /quest");
        assertTrue(out.contains("[" + name + "] (!) You gave " + name + " a Mining Quest Voucher."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You activated the Mining Quest. View your progress using /quest."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You already have an active quest. View your quest progress using /quest."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (inventory) Your Quest"), String.join("\n", out));
        // slot 2 of the quest menu holds the active quest, with its single reward at 100% chance
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  2: PAPER x1 \"Mining\"") && l.contains("Some money (100.0% chance)")), String.join("\n", out));
    }

    @Test
    void questMenuNeedsAnActiveQuest() {
        // none is not a quest id in the config, so giving it is refused
        List<String> out = TestServer.perform("join Quests1", "console: op Quests1", "Quests1: /quest", "Quests1: /adminquests give Quests1 none");
        assertTrue(out.contains("[Quests1] (!) You do not have an active quest. Find a Quest Voucher to start one."), String.join("\n", out));
        assertTrue(out.contains("[Quests1] (!) Invalid quest id."), String.join("\n", out));
    }

    @Test
    void aCompletedQuestsRewardIsClaimedFromTheMenu() {
        String name = "Questd" + System.currentTimeMillis() % 100000;
        // a console give, using the voucher and breaking one block finish the digging quest, and
        // slot 2 of the menu claims it
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: adminquests give " + name + " digging",
                "interact " + name, "break " + name + " 7 3 7", name + ": /quest", "click " + name + " 2");
        assertTrue(out.contains("[" + name + "] (!) You have completed the Digging Quest. Claim your rewards in the /quests menu."), String.join("\n", out));
        // the reward command's reply is printed as a server line with the new balance
        assertTrue(out.contains("[server] 3 player warp tokens added to " + name + " account. New balance: 3"), String.join("\n", out));
    }

    @Test
    void theQuestMasterSellsOneVoucherADay() {
        String name = "Questm" + System.currentTimeMillis() % 100000;
        // 80 souls pay for one 50-soul voucher and leave 30; the second click asks for another
        // voucher on the same day
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: adminsouls set " + name + " 80",
                name + ": /questmaster", "click " + name + " 13", name + ": /questmaster", "click " + name + " 13");
        assertTrue(out.contains("[" + name + "] (inventory) Quest Master"), String.join("\n", out));
        // the server gives the voucher, so its message appears as a server line
        assertTrue(out.contains("[server] (!) You gave " + name + " a Mining Quest Voucher."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] Quest Master ▏ Pleasure doing business with you. Good luck on your quest!"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] Quest Master ▏ You can not buy another Quest Voucher from me today, come back tomorrow!"), String.join("\n", out));
    }
}
