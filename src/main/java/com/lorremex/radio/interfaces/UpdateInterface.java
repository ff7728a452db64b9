/*
 * Callback for pushing status text, a play state, errors, download progress and an indicator stop
 * to a screen.
 */
package com.lorremex.radio.interfaces;

public interface UpdateInterface {
	public void setText(String text);
	public void currentlyPlaying(int state);
	public void error();
	public void errorForURL(String url);
	public void currentDownloadCount(int count, int total);
	public void stopIndicator();
}
