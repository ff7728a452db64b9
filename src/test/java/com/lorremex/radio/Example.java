/*
 * Runs, as one Robolectric test, the steps the app itself takes with a playlist: download it, pull
 * out the stream links, store each one as a favourite, list them, delete one and clear the rest.
 * The UpdateScreen callbacks only print their names, and every result goes to standard output;
 * nothing is asserted.
 */
package com.lorremex.radio;

import com.lorremex.radio.interfaces.UpdateScreen;
import com.lorremex.radio.model.RadioStation;
import com.lorremex.radio.model.sqlite.FavoriteDao;
import com.lorremex.radio.parser.ASXParser;
import com.lorremex.radio.parser.M3UParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Vector;

/**
 * The start: does the calling app's part with Robolectric as host.
 * mvn -q test -Dtest=Example -Dplaylist=LINK
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		// Falls back to a local M3U playlist when no -Dplaylist property is given.
		String playlist = System.getProperty("playlist", "http://127.0.0.1:8000/list.m3u");
		UpdateScreen screen = new UpdateScreen() {
			public void removePlaylist() {
				System.out.println("removePlaylist()");
			}

			public void removeProgressDialog() {
				System.out.println("removeProgressDialog()");
			}

			public void updateStation(String name) {
				System.out.println("updateStation(" + name + ")");
			}
		};
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "playlist");
		M3UParser m3u = new M3UParser();
		String[] links;
		// Only an .asx suffix picks the ASX parser; every other link, the default included, is
		// read as M3U.
		if (playlist.endsWith(".asx")) {
			links = new ASXParser().downloadStationsList(file, playlist, screen);
		} else {
			links = m3u.downloadStationsList(file, playlist, screen);
			// The M3U parser gives null when the playlist holds no links, hence the null guard;
			// each link is then cut at a trailing #EXTINF or a second http.
			for (int i = 0; links != null && i < links.length; i++) {
				links[i] = m3u.getFilteredLink(links[i]);
			}
		}
		if (links == null || links.length == 0) {
			System.out.println("No stream links came back from " + playlist);
			return;
		}
		for (int i = 0; i < links.length; i++) {
			System.out.println("link: " + links[i]);
		}

		FavoriteDao dao = new FavoriteDao(RuntimeEnvironment.getApplication()).open();
		for (int i = 0; i < links.length; i++) {
			System.out.println("saved row " + dao.insertStation("Station " + (i + 1), links[i], "", "", "128"));
		}
		// Inserting the first URL again is expected to print -1, since FavoriteDaoTest shows that
		// a repeated URL is refused.
		System.out.println("saved again: " + dao.insertStation("Station 1", links[0], "", "", "128"));
		Vector<RadioStation> saved = dao.getAllStationsVector();
		for (int i = 0; i < saved.size(); i++) {
			System.out.println("favourite: " + saved.get(i).getName() + " " + saved.get(i).getURL() + " " + saved.get(i).getBitrate());
		}
		System.out.println("deleted " + links[0] + ": " + dao.deleteStation(links[0]));
		RadioStation[] left = dao.getAllStations();
		// getAllStations gives null rather than an empty array once no rows are left, so the loop
		// checks for null.
		for (int i = 0; left != null && i < left.length; i++) {
			System.out.println("favourite: " + left[i].getName() + " " + left[i].getURL() + " " + left[i].getBitrate());
		}
		dao.deleteAllStations();
		dao.close();
	}
}
