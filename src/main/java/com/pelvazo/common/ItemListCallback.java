/*
 * Supplies a list of ItemInfo entries and receives int progress updates.
 */
package com.pelvazo.common;

import java.util.ArrayList;

public interface ItemListCallback {

	public ArrayList<ItemInfo> getItems();
	public void onProgress(int major);

}
