package net.syneren.common.member.interfaces;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;

public interface EmailMember extends Member, GlobalMember {

    /**
     * Contains the e-mail that is connected to the member
     *
     * @return the e-mail that is connected
     */
    String getEmail();

    /**
     * Sets the e-mail that is connected to the member
     *
     * @param email the e-mail that is assigned to the member
     * @see EmailMember#setEmailEntityHasChangedSomewhere(boolean)
     */
    void setEmail(String email);

    /**
     * Contains whether the e-mail is verified
     *
     * @return whether the verification is completed
     */
    boolean isEmailVerified();

    /**
     * Sets whether the e-mail is verified
     *
     * @param verified whether the verification is completed
     */
    void setEmailVerified(boolean verified);

    /**
     * Contains whether the member has entered a verification email
     *
     * @return whether the member has set a verification email
     */
    default boolean isEmailEntered() {
        // An empty string still counts as entered; only null means not entered.
        return getEmail() != null;
    }

    /**
     * Util method for whether the member is on delay
     *
     * @return whether a verification e-mail was sent to the member within the last five minutes
     */
    default boolean isEmailOnDelay() {
        // Checks whether the member got a verification email sent to him
        Long lastVerificationEmailSend = getTimeOfVerificationEmailSend();
        // Five minutes after the last send, e.g. sent at t, blocked until t plus 300000 ms.
        return lastVerificationEmailSend != null && System.currentTimeMillis() < lastVerificationEmailSend + TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * Contains the time at which the member got his last verification e-mail send to him;
     * the system checks this time to avoid spamming the verification e-mails
     *
     * @return the time of the last verification e-mail received
     */
    @Nullable
    Long getTimeOfVerificationEmailSend();

    /**
     * Saves the time at which the player received his latest verification e-mail
     *
     * @param time the time to be saved
     */
    void setTimeOfVerificationEmailSend(Long time);

    /**
     * Returns the time at which the member verified his e-mail successfully;
     * null is returned if the member never verified his e-mail before
     *
     * @return the time at which the e-mail is verified successfully by the member
     */
    @Nullable
    Long getTimeOfSuccessfulVerification();

    /**
     * Sets the time at which the member verified his e-mail successfully
     *
     * @param time the time of the last verification
     */
    void setTimeOfSuccessfulVerification(Long time);

    /**
     * Sets whether any method has changed the backend of the connected e-mail entity
     *
     * @param email the backend has changed
     */
    void setEmailEntityHasChangedSomewhere(boolean email);

    /**
     * Loads the connected e-mail entity
     */
    void loadEmail();

    /**
     * Saves the connected e-mail entity
     */
    void saveEmail();


    /**
     * Contains whether the member wants to receive all emails that are not managing important data
     * For instance: Reminders to connect their accounts, newsletters
     *
     * @return return whether these message types can be received
     */
    default boolean receiveEmailMessages() {
        // Opt-out is not stored by default; implementations override this to allow it.
        return true;
    }

    /**
     * Sends a reminder message to the member based on the state of the connected e-mail address:
     * a message when no e-mail address is entered, or a message when it is entered but not yet verified
     *
     * @see EmailMember#sendEmailNotEnteredMessage()
     * @see EmailMember#sendEmailNotVerifiedMessage()
     * @see EmailMember#isEmailEntered()
     * @see EmailMember#isEmailVerified()
     */
    default void sendEmailReminderMessage() {
        // Checks whether the player requested not to receive any e-mails
        // If not, return instantly
        if (!receiveEmailMessages()) return;

        // Checks whether the player has been on delay
        if (isEmailOnDelay()) return;

        // Checks whether the user has not entered
        // a connected e-mail address before
        if (!isEmailEntered()) {
            sendEmailNotEnteredMessage();
            return;
        }

        // Checks whether the user has entered
        // an e-mail address but has not yet verified
        // his e-mail connection
        // If he has not yet verified, send the message
        if (!isEmailVerified()) sendEmailNotVerifiedMessage();
    }

    default void sendEmailNotEnteredMessage() {
        msg("&c➟ Hey! Your email has not been connected!");
        msg("&7In order to secure and manage your account you will need to link your email to your account.");
        msg("&7To link your email to your account use the &f/email&7 command");
        msg("");
    }

    default void sendEmailNotVerifiedMessage() {
        msg("&e➟ Hey! Your email has not been verified yet!");
        msg("&7We have sent an email confirmation to &f" + getEmail());
        msg("&7Please follow the instructions in the email to connect your account.");
        msg("");
        // The click runs the email command with the stored address, resending the confirmation.
        sendHoverClickCommandMessage("&a&lClick here&a to send a new confirmation email!", "&aClick here to send a new confirmation email!", "/email " + getEmail(), ChatColor.GREEN);
        msg("");
    }

}
