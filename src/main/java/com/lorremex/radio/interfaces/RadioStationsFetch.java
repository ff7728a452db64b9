/*
 * Callback pair that reports either an array of fetched stations or a failed fetch.
 */
package com.lorremex.radio.interfaces;

import com.lorremex.radio.model.RadioStation;

public interface RadioStationsFetch {
	public void onSuccessFetch(RadioStation[] rs);
	public void onFailureFetch();
}
