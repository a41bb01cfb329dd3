/*
 * Request that names the user to be logged out.
 */
package net.syneren.common.modules.functional;

public interface LogoutMessage {

    String getUsername();

}
