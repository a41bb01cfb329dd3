/*
 * Sends the mail service a JSON POST naming the mail type and the member's id, name and address.
 * The body is built on the calling thread, and the request runs in an async task. The result
 * callback hears onSend once the body is written and onResponse once at the end.
 */
package net.syneren.common.modules.modules.email;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.utils.gson.JsonBuilder;

/**
 * Asks the mail service (mail-service.url of the email module) to send a member a mail; the
 * service writes and sends it. Runs off the main thread.
 */
public class EmailUtil {

    public static void sendVerificationMail(EmailMember member, EmailActionResult result) {
        send("verification", member, result);
    }

    public static void sendPasswordResetMail(EmailMember member, EmailActionResult result) {
        send("password-reset", member, result);
    }

    private static void send(String type, EmailMember member, EmailActionResult result) {
        // Reads the configured URL on every call, so a changed config applies to the next mail.
        String url = Core.getModuleManager().get(EmailModule.class).getMailServiceUrl();
        // Built before the async task, so the member's fields are read on the caller's thread.
        String body = JsonBuilder.object()
                .add("type", type)
                .add("user_id", member.getUserId())
                .add("username", member.getName())
                .add("email", member.getEmail())
                .build().toString();

        Core.getScheduler().runTaskAsynchronously(() -> {
            boolean successful = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Waits at most 5 seconds to connect and 10 seconds for the answer.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json");
                try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                    writer.write(body);
                }
                // Runs on the async thread, after the body is written but before the status is
                // read.
                result.onSend();
                // Any 2xx status counts as success; 204 / 100 gives 2.
                successful = connection.getResponseCode() / 100 == 2;
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on success and on failure alike, so onResponse runs exactly once per
            // request.
            result.onResponse(successful);
        });
    }
}
