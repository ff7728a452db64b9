/*
 * Callback through which a listener is handed an index and the station to delete.
 */
package com.lorremex.radio.interfaces;

import com.lorremex.radio.model.RadioStation;

public interface DeleteListener {
	public void deleteItem(int id, RadioStation rs);
}
