/*
 * Reply to a password change, with a success flag and a response text.
 */
package net.syneren.common.modules.functional;

public interface ChangePasswordResponseMessage {

    String getSenderUsername();

    String getUsername();

    boolean isSuccessful();

    String getResponseMessage();

}
