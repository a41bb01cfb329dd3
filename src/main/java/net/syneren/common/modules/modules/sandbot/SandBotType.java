/*
 * Value holder for one configured sand bot type, built positionally by SandBotSettings.load in
 * field order; Lombok supplies accessors, equality and the constructor.
 */
package net.syneren.common.modules.modules.sandbot;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.syneren.common.core.NamedIdentifiable;

@Data
@AllArgsConstructor
public class SandBotType implements NamedIdentifiable {

    private String identifiableName;
    private String name;
    private String displayName;
    private double dropPrice;
    private boolean pricePerBlock;
    private int radius;
    private int timer;
}
