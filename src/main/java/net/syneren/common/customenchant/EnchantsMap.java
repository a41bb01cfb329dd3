/*
 * Enchant-to-level map; EnchantMember reads a removed enchant's book level from it.
 */
package net.syneren.common.customenchant;

import java.util.HashMap;

public class EnchantsMap extends HashMap<GrizzlyEnchant, Integer> {

}
