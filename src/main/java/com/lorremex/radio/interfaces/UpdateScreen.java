/*
 * Callback that lets background work remove a playlist, dismiss a progress dialog or show a
 * station name.
 */
package com.lorremex.radio.interfaces;

public interface UpdateScreen {
	public void removePlaylist();
	public void removeProgressDialog();
	public void updateStation(String name);
}
