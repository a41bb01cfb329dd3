/*
 * Request to change a user's password, carrying both passwords as encrypted bytes.
 */
package net.syneren.common.modules.functional;

public interface ChangePasswordMessage {

    String getSenderUsername();

    String getUsername();

    byte[] getEncryptedOldPassword();

    byte[] getEncryptedNewPassword();

}
