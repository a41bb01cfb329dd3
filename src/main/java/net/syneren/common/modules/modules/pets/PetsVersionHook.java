/*
 * Single callback that receives the PetsModule through load.
 */
package net.syneren.common.modules.modules.pets;

public interface PetsVersionHook {

	void load(PetsModule petsModule);

}
