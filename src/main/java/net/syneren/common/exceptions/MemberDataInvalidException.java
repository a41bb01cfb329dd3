/*
 * Checked exception for invalid member data, with or without a message.
 */
package net.syneren.common.exceptions;

public class MemberDataInvalidException extends Exception {
    public MemberDataInvalidException() {
        super();
    }

    public MemberDataInvalidException(String message) {
        super(message);
    }
}
