/*
 * Builds store keys from item ids, prefixed f- for FolderDto and m- otherwise, so a folder and
 * another item with equal ids differ.
 */
package com.fendalio.pss.client;

import com.sencha.gxt.data.shared.ModelKeyProvider;

public class KeyProvider implements ModelKeyProvider<BaseDto> {

	@Override
	public String getKey(BaseDto item) {
		String toret = null;
		if (item instanceof FolderDto) {
			toret = "f-" + item.getId().toString();
		} else {
			toret = "m-" + item.getId().toString();
		}
		return toret;
	}
}
