/*
 * Holds the metadata keys placed on a spawned pet entity: the ActivePet it represents and its
 * owner's player name.
 */
package net.syneren.common.modules.modules.pets.metadata;

import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.utils.helper.metadata.MetadataKey;

public class PetMetadata {

    public static final MetadataKey<ActivePet> PET_ENTITY = MetadataKey.create("PetEntity", ActivePet.class);

    public static final MetadataKey<String> PET_OWNER = MetadataKey.createStringKey("PetOwner");

}
