/*
 * Holds one permission-gated command group; Lombok's @Data generates its constructor and getters.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.util.List;

import lombok.Data;

@Data
public class RegionPermissibleCommand {

    private final List<String> commands;
    private final String permission;
    private final String disallowedMessage;
}
