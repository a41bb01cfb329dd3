/*
 * Reply that tells whether the named user was logged out.
 */
package net.syneren.common.modules.functional;

public interface LogoutResponseMessage {

    String getUsername();

    boolean isLoggedOut();

}
