/*
 * Describes one block of a crop by its relative position and material. The data and skin fields
 * keep their defaults until set through Lombok's generated setters.
 */
package net.syneren.common.modules.modules.customcrops.crop;

import com.cryptomorin.xseries.XMaterial;

import lombok.Data;

@Data
public class CropBlock {
	private RelativeCropLocation location;

	private XMaterial block;
	@Deprecated
	private byte data;
	private String skin;

	public CropBlock(RelativeCropLocation location, XMaterial block) {
		this.location = location;
		this.block = block;
	}

}
