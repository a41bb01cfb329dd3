/*
 * Unchecked exception whose message names the missing member by name or UUID, or gives a generic
 * text when neither is known.
 */
package net.syneren.common.member.core.offline;

import java.util.UUID;

public class OfflineMemberNotFoundException extends RuntimeException{

    public OfflineMemberNotFoundException() {
        super("Member not found in the database.");
    }

    public OfflineMemberNotFoundException(String member) {
        super("Member (" + member + ") not found in the database.");
    }

    /**
     * The uuid must be non-null, because its toString is called.
     */
    public OfflineMemberNotFoundException(UUID uuid) {
        super("Member (UUID: " + uuid.toString() + ") not found in the database.");
    }

}
