/*
 * Two-valued outcome of a load step; isSuccess is true only for SUCCESS.
 */
package net.syneren.common.member.interfaces.load;

public enum ResponseStatus {

    FAILED, SUCCESS;

    public boolean isSuccess() {
        return this == SUCCESS;
    }

}
