package net.syneren.common.modules.modules.email;

/**
 * Told how a mail request went: once it was handed to the mail service, and once the service
 * answered (or the request failed).
 */
public interface EmailActionResult {

    /**
     * Called once the request body has been written, before any answer is read.
     */
    void onSend();

    /**
     * Called exactly once per request, also after a failure; successful is true only for a 2xx
     * answer.
     */
    void onResponse(boolean successful);

}
