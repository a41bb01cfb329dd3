/*
 * Receives the ResponseStatus that MemberDataLoad's load and loadOffline report to.
 */
package net.syneren.common.member.interfaces.load;

public interface WaitingLoader {

    void verifyResponse(ResponseStatus responseStatus);

}
