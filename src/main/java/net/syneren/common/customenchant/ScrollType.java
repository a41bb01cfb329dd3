/*
 * Lists three scroll kinds: ACT, STRING and COUNTER.
 */
package net.syneren.common.customenchant;

public enum ScrollType {

	ACT,
	STRING,
	COUNTER,

}
