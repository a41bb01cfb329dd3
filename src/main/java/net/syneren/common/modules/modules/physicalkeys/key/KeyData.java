package net.syneren.common.modules.modules.physicalkeys.key;

import com.google.gson.JsonElement;

/**
 * Extra data attached to a key when it is created.
 */
public interface KeyData {

	/**
	 * Return the data you want to log here, only logged for the "SQL" key type
	 */
	default JsonElement getElement() {
		return null;
	}

}
