/*
 * Checks the email commands against the real database: looking up a link by address or by name,
 * removing it, refusing a bad address, storing an entered address unverified, and showing a
 * verification age. Rows are written straight to email_users, either through a MariaDB connection
 * from the bundled driver or through TestServer.sql. Each row is tied to a player by selecting the
 * id of the users row with a matching username. So every player joins before its row is written;
 * otherwise the SELECT finds no user and nothing is inserted. Replies that arrive later are waited
 * for with performAwaiting and the line it names.
 */
package net.syneren.common.modules.modules.email;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;

import net.jartex.skyblockfantasy.syneren.lib.mariadb.Driver;
import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class EmailModuleTest {

    @Test
    void linkedEmailIsLookedUpAndRemoved() throws Exception {
        TestServer.enableModule("EmailModule");
        TestServer.perform("join Email1", "console: op Email1");
        // A link row as the web sign-up writes it.
        Properties login = new Properties();
        login.setProperty("user", "mc");
        login.setProperty("password", "password");
        // This is the local server on port 3306, database mc, user mc. try-with-resources closes
        // the connection once the row is in.
        try (Connection connection = new Driver().connect("jdbc:mariadb://localhost:3306/mc", login)) {
            // REPLACE overwrites a row with the same unique key instead of failing, so the test
            // can run again over data from an earlier run.
            PreparedStatement insert = connection.prepareStatement("REPLACE INTO email_users (user_id, email, email_verified, time_of_verification_email_send, time_of_successful_verification) "
                    + "SELECT id, ?, 1, ?, ? FROM users WHERE username = ?");
            insert.setString(1, "email1@example.com");
            // Times are epoch milliseconds: the mail was sent a minute ago and verified thirty
            // seconds ago.
            insert.setLong(2, System.currentTimeMillis() - 60000);
            insert.setLong(3, System.currentTimeMillis() - 30000);
            insert.setString(4, "Email1");
            insert.execute();
        }

        // Looked up by address, the reply lists linked names with a check mark for verified.
        // Looked up by name, it lists the addresses.
        List<String> out = TestServer.performAwaiting("Email1: /email info email1@example.com", "[Email1]  ✔ Email1");
        assertTrue(out.contains("[Email1] Info> email1@example.com"), String.join("\n", out));
        assertTrue(out.contains("[Email1]  ✔ Email1"), String.join("\n", out));
        out = TestServer.performAwaiting("Email1: /email info Email1", "[Email1]  ✔ email1@example.com");
        assertTrue(out.contains("[Email1]  ✔ email1@example.com"), String.join("\n", out));

        // Exactly one row is removed, after which the same address finds no matches.
        out = TestServer.performAwaiting("Email1: /email remove email1@example.com Email1", "[Email1]  1 rows affected.");
        assertTrue(out.contains("[Email1]  1 rows affected."), String.join("\n", out));
        out = TestServer.performAwaiting("Email1: /email info email1@example.com", "[Email1]  ✖ No matches found.");
        assertTrue(out.contains("[Email1]  ✖ No matches found."), String.join("\n", out));
    }

    @Test
    void emailIsRemovedFromANameWithAnUnderscore() throws Exception {
        TestServer.enableModule("EmailModule");
        // The name holds an underscore, and the remove below must still hit exactly one row.
        TestServer.perform("join Em_e30", "console: op Em_e30");
        TestServer.sql("REPLACE INTO email_users (user_id, email, email_verified, time_of_verification_email_send, time_of_successful_verification) "
                + "SELECT id, ?, 1, ?, ? FROM users WHERE username = ?", "em_e30@example.com", System.currentTimeMillis(), System.currentTimeMillis(), "Em_e30");
        List<String> out = TestServer.performAwaiting("Em_e30: /email remove em_e30@example.com Em_e30", "[Em_e30]  1 rows affected.");
        assertTrue(out.contains("[Em_e30]  1 rows affected."), String.join("\n", out));
    }

    @Test
    void invalidEmailIsRefused() {
        TestServer.enableModule("EmailModule");
        // The address check refuses this without waiting on the database, so a plain perform is
        // enough.
        List<String> out = TestServer.perform("join Email2", "console: op Email2", "Email2: /email remove notanemail Email2");
        assertTrue(out.contains("[Email2] (!) notanemail is not a valid email address."), String.join("\n", out));
    }

    @Test
    void enteredEmailIsKeptUnverifiedAndNotResentAtOnce() throws Exception {
        TestServer.enableModule("EmailModule");
        // A fresh start for Email3 when the database is kept from an earlier run.
        Properties login = new Properties();
        login.setProperty("user", "mc");
        login.setProperty("password", "password");
        try (Connection connection = new Driver().connect("jdbc:mariadb://localhost:3306/mc", login)) {
            PreparedStatement delete = connection.prepareStatement("DELETE FROM email_users WHERE email = ?");
            delete.setString(1, "email3@example.com");
            delete.execute();
        }
        List<String> out = TestServer.perform("join Email3", "console: op Email3", "Email3: /email");
        assertTrue(out.contains("[Email3] ➟ Hey! Your email has not been connected!"), String.join("\n", out));
        // No mail service listens here, so the sending fails after the address is stored.
        out = TestServer.performAwaiting("Email3: /email Email3@Example.com", "[Email3] (!) Something went wrong");
        assertTrue(out.contains("[Email3] (!) Something went wrong, please try again later."), String.join("\n", out));
        // The address was typed in mixed case but is echoed lower-cased. Asking again at once runs
        // into the resend wait.
        out = TestServer.perform("Email3: /email", "Email3: /email email3@example.com");
        assertTrue(out.contains("[Email3] We have sent an email confirmation to email3@example.com"), String.join("\n", out));
        assertTrue(out.contains("[Email3] (!) Please wait a few minutes before requesting another confirmation email."), String.join("\n", out));
        // The cross marks the stored link as not yet verified.
        out = TestServer.performAwaiting("Email3: /email info email3@example.com", "[Email3]  ✖ Email3");
        assertTrue(out.contains("[Email3]  ✖ Email3"), String.join("\n", out));
    }

    @Test
    void verificationTimeStoredInSecondsIsShownAsItsAge() throws Exception {
        TestServer.enableModule("EmailModule");
        TestServer.perform("join Email4", "console: op Email4");
        // A verified row whose verification time is in epoch seconds, 30 seconds ago.
        TestServer.sql("REPLACE INTO email_users (user_id, email, email_verified, time_of_verification_email_send, time_of_successful_verification) "
                + "SELECT id, ?, 1, ?, ? FROM users WHERE username = ?",
                "email4@example.com", System.currentTimeMillis() - 60000, (System.currentTimeMillis() - 30000) / 1000, "Email4");

        List<String> out = TestServer.performAwaiting("Email4: /email info email4@example.com", "[Email4]  ✔ Email4");
        // 3\d accepts 30 to 39 seconds, leaving room for the time the lookup takes.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Email4\\] .*Verified for: 3\\ds")), String.join("\n", out));
    }
}
