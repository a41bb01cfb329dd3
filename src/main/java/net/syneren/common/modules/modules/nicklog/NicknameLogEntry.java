package net.syneren.common.modules.modules.nicklog;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NicknameLogEntry {
    /**
     * This field holds the target_id column, which is the user id of the member whose nickname
     * changed.
     */
    private int userId; // the target
    private String serverName; // server where the logs come from
    private String actor; // who changed the nickname
    private String oldName;
    private String newName;
    private String newNamePlain;
    private String timeStamp;
}
