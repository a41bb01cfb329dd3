// Stand-in for Essentials' error for an unknown user.
package com.earth2me.essentials.api;

public class UserDoesNotExistException extends Exception {

    public UserDoesNotExistException(String name) {
        super("User does not exist: " + name);
    }
}
