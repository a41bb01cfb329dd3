/*
 * Empty class that declares no fields, methods or constructors.
 */
package net.syneren.common.specials.bonus;

public class BonusCooldown
{
}
